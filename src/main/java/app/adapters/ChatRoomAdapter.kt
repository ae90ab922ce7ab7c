/*
 * Shows chat rooms mixed with section header rows. Each item's roomType is used directly as its
 * view type: 0 inflates the header layout, and any other value inflates the room layout. Header
 * rows show the general or private channel label. Room rows show a letter tile or an avatar, the
 * name, the last-message time and an unread badge. The labels and header colour are adapter fields
 * written in the init of any holder whose layout has a headerName view; until such a holder exists
 * they keep their empty and zero defaults.
 */
package app.adapters

import animations.fadeIn
import androidx.core.content.ContextCompat
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatRoom
import app.handlers.RoomClickListener
import com.google.android.material.imageview.ShapeableImageView
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.ImageLoader

class ChatRoomAdapter(
    val onRoomClick: (ChatRoom) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
    }

    var rooms = ArrayList<ChatRoom>()
    var headerColor = 0
    var lastMessageLabel = ""
    var generalLabel = ""
    var privateLabel = ""
    /**
     * Read once when the adapter is built and may be null. In that case the formatter gets a null
     * time zone and the header colour falls back to the accent colour resource.
     */
    val manager: ConferenceConfig? = MKApp.instance!!.getCurrentConferenceState()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = rooms[position]

            holder as ChatRoomViewHolder
            // In header rows, item.type 1 is the general channel and any other type gets the
            // private label.
            if (holder.viewType == VIEW_TYPE_HEADER) {
                // 1 - kanał ogólny
                if (item.type == 1) {
                    holder.nameText?.text = generalLabel
                } else {
                    holder.nameText?.text = privateLabel
                }
            } else {
                // The letter and the image are reset first because a recycled holder may have
                // shown the other kind of room.
                holder.letterText?.visibility = View.GONE
                holder.roomImageView?.setImageDrawable(null)
                // General rooms get a tile tinted with headerColor that shows the name's first
                // character, or "O" when the name is empty.
                if (item.type == 1) {
                    holder.roomImageView?.backgroundTintList = ColorStateList.valueOf(headerColor)
                    holder.letterText?.visibility = View.VISIBLE
                    holder.letterText?.text = if (item.name.isNotEmpty()) "${item.name[0]}" else "O"

                    ImageLoader.loadWithDefaults(holder.roomImageView, null, 0, 30)
                } else {
                    // Other rooms show their avatar on a white background, with ic_no_avatar as
                    // the default image.
                    holder.roomImageView?.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    ImageLoader.loadWithDefaults(holder.roomImageView, item.avatar, R.drawable.ic_no_avatar, 28)
                }

                holder.roomNameText?.text = item.name

                // No time is shown when the timestamp is 0 or the room is archived. Otherwise the
                // label and a date-time-with-seconds string are joined by a space.
                if (item.lastMessageTs == 0 || item.isArchived) {
                    holder.dateText?.text = ""
                } else {
                    val time = DateFormatUtil.formatTimestampInZone(
                        manager?.timezone,
                        item.lastMessageTs,
                        DateFormatUtil.dateTimeSecondsFormat,
                        false
                    )
                    holder.dateText?.text = "$lastMessageLabel $time"
                }

                // Alpha is reset to 0 on every bind so a recycled badge starts hidden. The badge
                // fades in only when messageCount is above 0, and UnitProvider is a no-op
                // callback.
                holder.badgeView?.alpha = 0f
                if (item.messageCount > 0) {
                    holder.badgeView?.let { it.fadeIn(listener = UnitProvider) }
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == VIEW_TYPE_HEADER)
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_chat_room_header,
                parent,
                false)
        else
           LayoutInflater.from(parent.context).inflate(
            R.layout.item_chat_room,
            parent,
            false )
        return ChatRoomViewHolder(view, viewType)
    }

    override fun getItemCount(): Int = rooms.size

    /**
     * roomType sets the layout and, through the holder's viewType, whether the row is a header and
     * whether it takes clicks.
     */
    override fun getItemViewType(position: Int): Int {
        val item = rooms[position]
        return item.roomType
    }

    inner class ChatRoomViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView? = itemView.findViewById(R.id.headerName)
        var roomNameText: TextView? = itemView.findViewById(R.id.textViewRoomName)
        var dateText: TextView? = itemView.findViewById(R.id.textViewRoomDate)
        var letterText: TextView? = itemView.findViewById(R.id.textViewRoomLetter)
        var badgeView: ShapeableImageView? = itemView.findViewById(R.id.badge)
        var roomImageView: ShapeableImageView? = itemView.findViewById(R.id.imageViewRoomImage)

        /**
         * nameText is non-null only in layouts that contain headerName, so only those holders
         * write the labels and the header colour. Each such holder overwrites them with values
         * read from its own context.
         */
        init {
            nameText?.context?.apply {
                lastMessageLabel = getString(R.string.last_message)
                generalLabel = getString(R.string.general_channel)
                privateLabel = getString(R.string.private_channel)
                headerColor = manager?.accentColor ?: ContextCompat.getColor(this@apply, R.color.accent)
            }
            // Only rows of view type 1 get a room click listener; header rows and rows of any
            // other type are not clickable.
            if (viewType == 1) {
                itemView.setOnClickListener(RoomClickListener(this, this@ChatRoomAdapter, 5))
            }
        }
    }
}
