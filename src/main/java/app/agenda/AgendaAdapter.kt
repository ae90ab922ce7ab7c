package app.agenda

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.handlers.ActionClickListener
import app.model.ScheduleItem
import model.Meeting
import pl.mkonferencja.optometria.R
import theme.AppTimeZone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Grid of one day's 15-minute slots. A tap is handled by ActionClickListener: a slot holding a
 * meeting opens it through listener, and free slots are checked as ranges. In compact mode (a
 * meeting time being chosen) one range of at most 8 slots is kept; otherwise slots toggle freely.
 */
class AgendaAdapter(
    @JvmField val compact: Boolean,
    @JvmField val listener: (Meeting?) -> Unit,
    /** Told when a chosen range was longer than a meeting may last. */
    @JvmField val decoration: () -> Unit,
    /** Told after each change of the checked slots in compact mode. */
    @JvmField val selectionHelper: () -> Unit
) : RecyclerView.Adapter<AgendaAdapter.AgendaViewHolder>() {

    /**
     * Slots already chosen (highlighted) start checked, so saving without a change keeps them.
     */
    @JvmField
    var items: MutableList<ScheduleItem>? = null

    /** First tap of a range; the second tap checks everything between them. */
    @JvmField
    var selection: ScheduleItem? = null

    var selectedSlot: ScheduleItem?
        get() = selection
        set(value) {
            selection = value
        }

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        items?.forEach { if (it.highlighted) it.checked = true }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshItems() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int = AgendaViewHolder.VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgendaViewHolder {
        val density = parent.resources.displayMetrics.density
        val view = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            val padding = (12 * density).toInt()
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val holder = AgendaViewHolder(view)
        view.setOnClickListener(ActionClickListener(this, holder, AgendaViewHolder.VIEW_TYPE))
        return holder
    }

    override fun onBindViewHolder(holder: AgendaViewHolder, position: Int) {
        val item = items!![position]
        val view = holder.itemView as TextView
        val context = view.context
        timeFormat.timeZone = AppTimeZone.timeZone()
        view.text = timeFormat.format(Date(item.id * 1000L))
        view.setTypeface(null, if (item.expanded) Typeface.BOLD else Typeface.NORMAL)
        // Checked slots take the event's accent; a slot with a meeting shows its state (1 accepted
        // in red, 5 and 6 awaiting in yellow); locked and taken slots are grey.
        val background = when {
            item.checked -> AppTimeZone.accentColor()
            item.response != null && item.size == 1 -> ContextCompat.getColor(context, R.color.red)
            item.response != null -> ContextCompat.getColor(context, R.color.yellow)
            item.locked || !item.enabled -> ContextCompat.getColor(context, R.color.grey_600)
            else -> Color.WHITE
        }
        view.setBackgroundColor(background)
        view.setTextColor(if (background == Color.WHITE || item.response != null && item.size != 1) Color.BLACK else Color.WHITE)
    }

    class AgendaViewHolder(view: TextView) : RecyclerView.ViewHolder(view) {
        companion object {
            @JvmField
            val VIEW_TYPE = 7
        }
    }
}
