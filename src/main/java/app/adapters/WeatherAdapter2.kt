/*
 * Renders forecast entries as RecyclerView rows from item_weather_day. Each row shows a UTC clock
 * time, an icon, rounded temperature and pressure, and the raw humidity, rainfall, cloudiness and
 * wind values. The constructor fixes the time format to UTC and, when a session is current, takes
 * the conference state whose accent color DayViewHolder uses to tint each icon. days is assigned
 * by the owner and read by position on each bind.
 */
package app.adapters

import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ActivityItem
import app.fragments.WeatherFragment
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class WeatherAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var days: List<ActivityItem>? = emptyList()
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Stays null unless a session was current at construction; DayViewHolder then falls back to
     * the accent2 color resource.
     */
    var appManager: ConferenceConfig? = null

    init {
        if (MKApp.instance!!.getSessionManager().current != null) {
            appManager = MKApp.instance!!.currentConferenceState
        }
        // Times are shown as UTC regardless of the device zone. For example, timestamp 3600 gives
        // 01:00 everywhere.
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as DayViewHolder
        val dayInfo = days?.getOrNull(position)
        vh.root?.tag = dayInfo
        // timestamp is in seconds, while Date takes milliseconds. A missing entry or timestamp
        // becomes 0 and shows 00:00.
        val datetime = Date(1000 * (dayInfo?.timestamp ?: 0L))
        vh.dateText.text = timeFormat.format(datetime)

        val context = vh.root!!.context
        // A positive result is used as a drawable resource. Zero or less clears the image so a
        // recycled row does not keep the old icon.
        val icon = WeatherFragment.id(dayInfo, context)
        if (icon > 0) {
            vh.iconImage.setImageResource(icon)
        } else {
            vh.iconImage.setImageDrawable(null)
        }
        // Values arrive as strings, and missing or unparsable ones show as 0. %.0f rounds, so
        // "21.6" shows 22°C.
        val temp = dayInfo?.temperature?.toDoubleOrNull() ?: 0.0
        vh.temperatureText.text = String.format("%.0f°C", temp)
        val press = dayInfo?.pressure?.toDoubleOrNull() ?: 0.0

        vh.pressureText.text = String.format("%.0fhPa", press)
        vh.humidityText.text = "${dayInfo?.humidity}%"
        vh.rainfallText.text = "${dayInfo?.rainfall}mm"
        vh.cloudyText.text = "${dayInfo?.cloudiness}%"
        vh.windSpeedText.text = "${dayInfo?.windSpeed}m/s"
        vh.windDirectionText.text = dayInfo?.windDirection
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_weather_day, parent, false)
        return DayViewHolder(view)
    }

    override fun getItemCount(): Int = days?.size ?: 0

    /**
     * Inner so init can read appManager. The tint is applied once per holder, not on every bind.
     */
    inner class DayViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var root: View? = v
        var dateText: TextView = v.findViewById(R.id.textViewDate)
        var iconImage: ImageView = v.findViewById(R.id.imageViewIcon)
        var temperatureText: TextView = v.findViewById(R.id.textViewTemperature)
        var pressureText: TextView = v.findViewById(R.id.textViewPressure)
        var humidityText: TextView = v.findViewById(R.id.textViewHumidity)
        var rainfallText: TextView = v.findViewById(R.id.textViewRainfall)
        var cloudyText: TextView = v.findViewById(R.id.textViewCloudy)
        var windSpeedText: TextView = v.findViewById(R.id.textViewWindSpeed)
        var windDirectionText: TextView = v.findViewById(R.id.textViewWindDirection)

        init {
            val accentColor = appManager?.accentColor ?: ContextCompat.getColor(root!!.context, R.color.accent2)
            iconImage.setColorFilter(accentColor)
        }
    }
}
