package app.handlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChatRoomAdapter

/**
 * Click on a row of the chat rooms list (case 5): the room at the row's current position goes to
 * the adapter's onRoomClick. Clicks on a row that has left the list are ignored.
 */
class RoomClickListener(
    private val holder: ChatRoomAdapter.ChatRoomViewHolder,
    private val adapter: ChatRoomAdapter,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            5 -> {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    adapter.onRoomClick(adapter.rooms[position])
                }
            }
        }
    }
}
