package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.chat.ChatMessage

/** Chat messages match by id; a message is rebound when its text, photo or status changed. */
class MessageDiffCallback(private val oldList: List<ChatMessage>, private val newList: List<ChatMessage>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.message == new.message && old.photo == new.photo && old.status == new.status
    }
}
