/*
 * Lists daily forecast ActivityItems with a formatted date, a rounded Celsius temperature and a
 * tinted icon, and hands a tapped day to onDayClick. onBindViewHolder stores the day in the row's
 * tag, and the click listener, set once per holder, reads it back. The conference config is read
 * at construction only when a session exists. When present, it supplies the icon tint; otherwise a
 * color resource is used.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.fragments.WeatherFragment
import app.model.ActivityItem
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WeatherAdapter(
    @JvmField val onDayClick: (ActivityItem) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Full weekday and month names follow the device locale.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault())

    private var settings: ConferenceConfig? = null

    init {
        val mkApp = MKApp.instance!!
        if (mkApp.getSessionManager().session != null) {
            settings = mkApp.currentConferenceState
        }
    }

    /**
     * A null list shows zero rows.
     */
    var days: List<ActivityItem>? = listOf()

    /** The shown days: the same list as [days]. */
    var items: List<ActivityItem>?
        get() = days
        set(value) { days = value }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_weather, parent, false)

        return WeatherViewHolder(v)
    }

    override fun getItemCount(): Int {
        return days?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as WeatherViewHolder
        // getOrNull returns null for an out-of-range position. Such a row then shows timestamp 0
        // and 0°C.
        val item = days?.getOrNull(position)

        with(holder.itemView) {
            tag = item
        }

        // timestamp is in seconds and is multiplied by 1000 for Date; a missing value gives 0.
        holder.dateText.text = dateFormat.format(Date((item?.timestamp ?: 0) * 1000))

        // %.0f rounds to a whole number, so "21.6" shows 22°C. Unparsable or null text shows 0°C.
        holder.temperatureText.text = String.format(
            "%.0f\u00B0C",
            item?.temperature?.toDoubleOrNull() ?: 0.0
        )

        // WeatherFragment.id supplies a drawable id. A value of 0 or less clears the icon, so a
        // recycled row keeps no stale icon.
        val iconId = WeatherFragment.id(item, holder.itemView.context)

        if (iconId > 0) {
            holder.iconImage.setImageResource(iconId)
        } else {
            holder.iconImage.setImageDrawable(null)
        }
    }

    inner class WeatherViewHolder(view: View) : RecyclerView.ViewHolder(view), WeatherRow {
        val dateText: TextView = view.findViewById(R.id.textViewDate)
        val temperatureText: TextView = view.findViewById(R.id.textViewTemperature)
        val iconImage: ImageView = view.findViewById(R.id.imageViewIcon)


        init {
            // the bound day is kept in the item view's tag
            itemView.setOnClickListener {
                onDayClick(it.tag as ActivityItem)
            }

            // The tint is chosen once per holder, when it is created.
            val accentColor = settings?.accentColor ?: ContextCompat.getColor(itemView.context, R.color.accent2)

            iconImage.setColorFilter(accentColor)
        }
    }

    /** A weather row: the adapter has this one view type (getItemViewType is not overridden). */
    interface WeatherRow {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
