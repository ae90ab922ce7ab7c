/*
 * Tells DiffUtil how two chat-room lists differ, so the rooms list animates only the rows that
 * moved or changed.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.chat.ChatRoom

/** Rooms match by id and type (section placeholders share an id); contents by what a row shows. */
class ChatRoomsDiffCallback(private val oldList: List<ChatRoom>, private val newList: List<ChatRoom>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // A row with the same id but a different type counts as one removal and one insertion, not
        // a change.
        return old.id == new.id && old.type == new.type
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Changes in fields not compared here, such as position, interlocutor or token, do not
        // rebind the row.
        return old.name == new.name && old.avatar == new.avatar && old.messageCount == new.messageCount &&
            old.lastMessageTs == new.lastMessageTs && old.read == new.read && old.status == new.status
    }
}
