/*
 * Per view holder, with an action id, a click reads the holder's current position, looks up the
 * message author with DatabaseHelper and starts ProfileActivity with the author as the "object"
 * extra.
 */
package app.handlers

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChatAdapter
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.mkonferencja.optometria.R

/**
 * Click on a chat message's avatar (case 2): opens the author's profile. An author missing from
 * the local participants does nothing.
 */
class AvatarClickListener(
    private val holder: ChatAdapter.ChatMessageViewHolder,
    private val adapter: ChatAdapter,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            2 -> {
                val position = holder.bindingAdapterPosition
                // The position is read at click time because rows can move after binding, and
                // NO_POSITION means the row is leaving the list, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) return
                val author = DatabaseHelper.getParticipant(adapter.activity, adapter.items[position].createdBy) ?: return
                val intent = Intent(adapter.activity, ProfileActivity::class.java)
                intent.putExtra("object", author)
                adapter.activity.startActivity(intent)
                adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        }
    }
}
