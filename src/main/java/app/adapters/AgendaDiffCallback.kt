package app.adapters

import androidx.recyclerview.widget.DiffUtil
import app.model.Agenda
import app.model.Event

/**
 * Diffs agenda days (matched by date, rebound when endMillis differs) or events (matched by id,
 * rebound unless it is the same object).
 */
class AgendaDiffCallback(private val oldList: List<Any>, private val newList: List<Any>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return when {
            old is Agenda && new is Agenda -> old.date == new.date
            old is Event && new is Event -> old.id == new.id
            else -> old === new
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return if (old is Agenda && new is Agenda) old.endMillis == new.endMillis else old === new
    }

    /** A changed day hands its new events to the page already shown (AgendaPagerAdapter's partial bind). */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        newList[newItemPosition].takeIf { it is Agenda }
}
