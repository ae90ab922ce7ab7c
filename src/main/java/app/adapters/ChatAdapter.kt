/*
 * Binds chat messages to two row layouts. Messages whose author id equals the current user's id
 * get view type 1 and the item_chat_user layout; all others get view type 0 and item_chat. Each
 * bind first clears the name and photo state that a recycled holder keeps. It then loads the
 * attached photo and the author's avatar, and colours the bubble, avatar outline and texts from
 * the current conference config. Authors found in the participant database get a two-line name
 * whose second line is shrunk and recoloured. Click handlers are attached once per holder, and the
 * delete button shows only when both delete flags are set.
 */
package app.adapters

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.chat.ChatMessage
import app.handlers.AvatarClickListener
import app.handlers.PhotoClickListener
import app.model.UserProfile
import text.StringUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.ImageLoader

/**
 * activity is the context for participant lookups and for the fallback config. currentUser.id is
 * compared with each message's createdBy to pick both the layout and the colours.
 */
class ChatAdapter(
    val activity: androidx.appcompat.app.AppCompatActivity,
    val currentUser: UserProfile,
    val onDeleteClick: (ChatMessage) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_OTHER = 0
    }

    /**
     * getItemCount and onBindViewHolder read this list directly. The adapter issues no notify call
     * of its own, so whoever replaces or changes the list must notify.
     */
    var items = ArrayList<ChatMessage>()
    var canDelete = false
    /**
     * Evaluated once when the adapter is built, so a later change in admin status is seen only if
     * this field is reassigned. Rows show the delete button only when this and canDelete are both
     * true.
     */
    var showDeleteButtons = UserManager.isAdminUser()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // The cast holds because onCreateViewHolder creates ChatMessageViewHolder for both view
        // types.
        holder as ChatMessageViewHolder
        holder.messageText.visibility = View.VISIBLE
        holder.messageText.text = item.message

        // createdAt is formatted in the conference time zone with the day-month-time pattern, and
        // a space is appended to the result.
        holder.dateText.text = DateFormatUtil.formatTimestampInZone(
            getManager().timezone,
            item.createdAt,
            DateFormatUtil.dayMonthTimeFormat,
            false
        ) + " "

        // Holders are recycled, so the name's visibility and text and the photo are cleared before
        // this message's values are applied. INVISIBLE keeps the name's space in the layout, while
        // GONE removes the photo's space.
        holder.nameText?.visibility = View.INVISIBLE
        holder.photoView.setImageDrawable(null)
        holder.photoView.visibility = View.GONE
        holder.nameText?.setTextColor(getManager().chatNameTextColor)
        holder.nameText?.text = null

        // The load is requested for every message, including those without a photo. The check
        // below then decides whether the photo view is shown at all.
        com.bumptech.glide.Glide.with(holder.photoView.context)
            .load(item.photo)
            .placeholder(R.drawable.rect_dash_chat_placeholder)
            .into(holder.photoView)

        if (!item.photo.isNullOrBlank()) {
            holder.photoView.visibility = View.VISIBLE
        } else {
            holder.photoView.visibility = View.GONE
        }

        // The author is looked up by createdBy on every bind. When no one is found, a null photo
        // goes to the loader with ic_no_avatar as its default, and for others' messages the name
        // stays hidden.
        val profile = DatabaseHelper.getParticipant(activity, item.createdBy)
        ImageLoader.loadWithOptions(
            holder.avatarView,
            profile?.photo,
            R.drawable.ic_no_avatar,
            false,
            28
        )

        // For own messages, SRC_ATOP keeps the background drawable's shape and replaces only its
        // colour. The avatar outline gets the same colour so it matches the bubble.
        if (item.createdBy == currentUser.id) {
            holder.container.background.colorFilter = PorterDuffColorFilter(
                getManager().chatUserBgColor,
                PorterDuff.Mode.SRC_ATOP
            )
            holder.avatarView.strokeColor = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(getManager().chatUserBgColor))
            holder.messageText.setTextColor(getManager().chatUserTextColor)
            // Links in own messages use the date colour, not the message colour.
            holder.messageText.setLinkTextColor(getManager().chatUserDateTextColor)
            holder.dateText.setTextColor(getManager().chatUserDateTextColor)
            holder.nameText?.text = null

            // spaceFrame exists only in layouts that contain frameSpace. It is shown for own
            // messages without a photo and hidden when a photo is attached.
            if (item.photo.isNullOrEmpty()) {
                holder.spaceFrame?.visibility = View.VISIBLE
            } else {
                holder.spaceFrame?.visibility = View.GONE
            }
        } else {
            holder.container.background.colorFilter = PorterDuffColorFilter(
                getManager().chatInterlocutorBgColor,
                PorterDuff.Mode.SRC_ATOP
            )
            holder.avatarView.strokeColor = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(getManager().chatInterlocutorBgColor))
            holder.messageText.setTextColor(getManager().chatInterlocutorTextColor)
            holder.messageText.setLinkTextColor(getManager().chatInterlocutorTextColor)
            holder.dateText.setTextColor(getManager().chatInterlocutorDateTextColor)

            // The name is shown only for authors found in the participant database; otherwise it
            // stays INVISIBLE from the reset above.
            if (profile != null) {
                holder.nameText?.visibility = View.VISIBLE

                val subtitle = profile.displayName ?: ""

                // The first line is the first and last name when StringUtils reports firstName as
                // non-empty, otherwise the nick. The subtitle is appended after a newline and the
                // whole string is trimmed, so an empty subtitle leaves no trailing newline.
                var firstLine = if (!StringUtils.isEmpty(profile.firstName)) {
                    "${profile.firstName ?: ""} ${profile.lastName ?: ""}"
                } else {
                    profile.nick ?: ""
                }

                firstLine += '\u000A' + subtitle

                firstLine = firstLine.trim()

                // Both spans cover the last subtitle.length characters. Example: a 10-character
                // full name and a 5-character subtitle give a newline at 10 and 16 characters in
                // all, so the spans run from 11 to 16. If setSpan throws, the exception is
                // swallowed and the name shows without styling.
                val spannable = SpannableString(firstLine)
                try {
                    spannable.setSpan(
                        RelativeSizeSpan(0.75f),  // Zmniejsz rozmiar czcionki do 75%
                        spannable.length - subtitle.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(   // Ustaw kolor drugiego wiersza
                        ForegroundColorSpan(getManager().chatInterlocutorTextColor),
                        spannable.length - subtitle.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) { }

                holder.nameText?.text = spannable
            }
        }

        // The delete button needs both the admin-derived flag and canDelete; if either is false it
        // is GONE and takes no space.
        if (showDeleteButtons && canDelete) {
            holder.deleteButton.visibility = View.VISIBLE
        } else {
            holder.deleteButton.visibility = View.GONE
        }
    }

    /**
     * View type 0 inflates item_chat, and any other type inflates item_chat_user. Both use the
     * same holder class, so a view that is missing from a layout comes back as null in the
     * nullable fields.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_OTHER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false)
            ChatMessageViewHolder(getManager(), view, onDeleteClick)
        } else {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_user, parent, false)
            ChatMessageViewHolder(getManager(), view, onDeleteClick)
        }
    }

    /**
     * Returns the app's current conference state, or a new ConferenceConfig built from activity
     * when none is set. A bind calls this once per colour, so a missing state creates a new config
     * on each call. MKApp.instance must be non-null or the !! throws.
     */
    fun getManager(): ConferenceConfig {
        return MKApp.instance!!.getCurrentConferenceState() ?: ConferenceConfig(activity, null)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns 1 when createdBy equals currentUser.id and VIEW_TYPE_OTHER otherwise;
     * onCreateViewHolder picks its layout from these two values.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.createdBy == currentUser.id) 1 else VIEW_TYPE_OTHER
    }

    /**
     * Views are found once per holder. nameText and spaceFrame are nullable because findViewById
     * returns null when the inflated layout lacks that id.
     */
    inner class ChatMessageViewHolder(
        config: ConferenceConfig,
        itemView: View,
        onDeleteClick: (ChatMessage) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        val container: LinearLayout = itemView.findViewById(R.id.linearLayoutItemChat)
        val messageText: TextView = itemView.findViewById(R.id.textViewChatMessage)
        val dateText: TextView = itemView.findViewById(R.id.textViewChatDate)
        val nameText: TextView? = itemView.findViewById(R.id.textViewChatName)
        val spaceFrame: FrameLayout? = itemView.findViewById(R.id.frameSpace)
        val avatarView: ShapeableImageView = itemView.findViewById(R.id.imageViewAvatar)
        val photoView: ImageView = itemView.findViewById(R.id.imageViewChatPhoto)
        val deleteButton: MaterialButton = itemView.findViewById(R.id.buttonDelete)

        /**
         * LinkMovementMethod makes links in the message text respond to taps. Listeners are built
         * once here with this holder and the adapter, so a bind changes content but never
         * listeners.
         */
        init {
            messageText.movementMethod = LinkMovementMethod.getInstance()
            messageText.isClickable = true

            nameText?.setTextColor(config.chatNameTextColor)

            deleteButton.setOnClickListener(DeleteClickListener(this, onDeleteClick, this@ChatAdapter))
            avatarView.setOnClickListener(AvatarClickListener(this, this@ChatAdapter, 2))
            photoView.setOnClickListener(PhotoClickListener(this, this@ChatAdapter, 3))
        }
    }
}
