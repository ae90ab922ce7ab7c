package app.handlers

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChatAdapter
import app.model.Campaign
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity

/**
 * Click on a chat message's photo (case 3): shows the photo full screen in the photo pager. A
 * message without a photo does nothing.
 */
class PhotoClickListener(
    private val holder: ChatAdapter.ChatMessageViewHolder,
    private val adapter: ChatAdapter,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            3 -> {
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return
                val message = adapter.items[position]
                if (message.photo.isNullOrEmpty()) return
                val photo = Campaign()
                photo.id = message.id
                photo.photo = message.photo
                val intent = Intent(adapter.activity, GalleryDetailActivity::class.java)
                intent.putExtra("photo", photo)
                adapter.activity.startActivity(intent)
            }
        }
    }
}
