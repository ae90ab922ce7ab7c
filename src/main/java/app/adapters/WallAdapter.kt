/*
 * Shows wall messages in a RecyclerView. setItems fills in each message's participant from the
 * database, diffs the new list against the current one and dispatches the changes. Full binds go
 * through WallViewHolder.bind. The payload path, used by refreshItem, redraws only the like count
 * and its tint. Each holder wires its buttons once in init to the shared WallItemListener, and the
 * callbacks take positions, so the listener must resolve them against items.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import app.account.UserManager
import app.diff.DiffPayload
import app.diff.WallDiffCallback
import app.handlers.ActionClickListener2
import app.handlers.ListClickHandler
import app.handlers.MultiActionClickListener
import app.model.UserProfile2
import app.model.UserProfile
import app.model.WallMessage
import theme.AppTimeZone
import app.util.BufferUtils
import talrolia.JsonUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray

class WallAdapter(val listener: WallItemListener) : RecyclerView.Adapter<WallAdapter.WallViewHolder>() {

    /**
     * A single instance is shared by every holder through bind and formats with the device's
     * default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm")

    /**
     * Participants are resolved here, once per list update, so bind reads item.participant instead
     * of querying the database for every row.
     */
    fun setItems(newItems : ArrayList<WallMessage>?){

        for (item in newItems.orEmpty()){
            item.participant = DatabaseHelper.getParticipant(MKApp.instance!!.applicationContext, item.createdBy)
        }

        // The diff must be computed before items is cleared, because items is the old list being
        // compared. A null newItems is diffed as an empty list, so every row is reported as
        // removed.
        var wallDiffResult = DiffUtil.calculateDiff(WallDiffCallback(items, newItems ?: emptyList()))

        items.clear()
        if (newItems != null) {
            items.addAll(newItems)
        }

        // Updates are dispatched after items holds the new list, so the counts RecyclerView reads
        // match the changes it is told about.
        wallDiffResult.dispatchUpdatesTo(this)

    }

    /**
     * From Java the setter is called replaceItems. Assigning the list directly swaps it without a
     * diff or any notify call.
     */
    @set:JvmName("replaceItems")
    var items = ArrayList<WallMessage>()

    /**
     * The user is read once, when the adapter is built. bind uses it to pick between the delete
     * icon and the more icon.
     */
    private val currentUser = UserManager(MKApp.instance!!.applicationContext).user

    override fun onBindViewHolder(holder: WallViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item,dateFormat, currentUser)
    }

    /**
     * A non-empty payload means only the like state changed. The count is rewritten and the icon
     * tinted green when liked or accent otherwise, and every other view keeps its earlier binding.
     */
    override fun onBindViewHolder(holder: WallViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = items[position]
        if (payloads.isNullOrEmpty()){
            holder.bind(item, dateFormat, currentUser)
        } else {
            holder.likesText.text = String.format("%d", item.likesCount)
            if (item.liked){
                holder.likesButton.iconTint = ColorStateList.valueOf(ContextCompat.getColor(holder.v.context, R.color.green))
            } else {
                holder.likesButton.iconTint = ColorStateList.valueOf(ContextCompat.getColor(holder.v.context, R.color.accent))
            }
        }
    }

    override fun getItemCount(): Int {
        return BufferUtils.size(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_wall, parent, false)
        return WallViewHolder(v, listener)
    }

    /**
     * indexOf relies on WallMessage equality. The DiffPayload.Type.VALUE payload sends the rebind
     * through the partial path above.
     */
    fun refreshItem(item : WallMessage){
        val position = items.indexOf(item)
        notifyItemRangeChanged(position, 1, DiffPayload.Type.VALUE)
    }

    interface WallItemListener {
        fun onImageClick(imageView: View?, position: Int)
        fun onItemClick(itemView: View?, position: Int)
        fun onDeleteClick(position: Int)
        fun onCommentsClick(button: View?, position: Int)
        fun onLikesClick(layout: View?, position: Int)
        fun onLikeClick(layout: Int)
        fun onVideoClick(position: Int)
        fun onFullscreenClick()
        fun onSaveClick(position: Int)

        /** The fullscreen button: opens the image, the same as [onItemClick]. */
        fun onItemSelect(imageView: View?, position: Int) = onItemClick(imageView, position)

        /** The remove/report button: the same as [onSaveClick]. */
        fun onActionClick(position: Int) = onSaveClick(position)

        /** The author's avatar: opens the profile, the same as [onCommentsClick]. */
        fun onOptionsClick(view: View?, position: Int) = onCommentsClick(view, position)
    }


    /**
     * Views are looked up once per holder. Listeners receive the holder itself, so each click can
     * read the position the holder is bound to at that moment rather than one captured at
     * creation.
     */
    class WallViewHolder(val v: View, onItemClickListener: WallItemListener) : RecyclerView.ViewHolder(v) {

        val messageText : TextView = v.findViewById(R.id.textViewWallMessage)
        val commentsText : TextView = v.findViewById(R.id.textViewWallComment)
        val likesText : TextView = v.findViewById(R.id.textViewWallLike)
        val dateText : TextView = v.findViewById(R.id.textViewWallDate)
        val userNameText : TextView = v.findViewById(R.id.textViewWallUser)
        @JvmField
        val imageView : ImageView = v.findViewById(R.id.imageViewWall)
        val userAvatarView : ImageView = v.findViewById(R.id.imageViewWallUser)
        val videoButton : AppCompatImageButton = v.findViewById(R.id.imageButtonVideo)
        val fullscreenButton : AppCompatImageButton = v.findViewById(R.id.imageButtonFullscreen)
        val saveButton : AppCompatImageButton = v.findViewById(R.id.imageButtonWallSave)
        val deleteButton : AppCompatImageButton = v.findViewById(R.id.imageButtonDeleteWall)
        val likesButton : MaterialButton = v.findViewById(R.id.buttonLikesWall)
        val likesLayout : LinearLayout = v.findViewById(R.id.layoutLikes)
        val usersLikedText : TextView = v.findViewById(R.id.textViewWallUsersLiked)

        init {

            val commentsButton : MaterialButton = v.findViewById(R.id.buttonCommentsWall)

            deleteButton.setOnClickListener(ItemActionClickListener(this, onItemClickListener, 0))
            videoButton.setOnClickListener(HolderClickListener(this, onItemClickListener, 0))
            fullscreenButton.setOnClickListener(ItemSelectClickListener(this, onItemClickListener, 0))
            saveButton.setOnClickListener(ListClickHandler(this, onItemClickListener, 3))
            // bindingAdapterPosition is -1 while the holder is not bound to an adapter item, for
            // example during a removal animation, and then the tap is ignored.
            likesButton.setOnClickListener { view -> if (bindingAdapterPosition != -1) onItemClickListener.onLikesClick(view, bindingAdapterPosition) }
            commentsButton.setOnClickListener(ActionClickListener2(this, onItemClickListener, 6))
            likesLayout.setOnClickListener(MultiActionClickListener(this, onItemClickListener, 4))
            userAvatarView.setOnClickListener(ItemActionClickListener(this, onItemClickListener, 1))
            v.setOnClickListener(ItemSelectClickListener(this, onItemClickListener, 1))

            // A state spec whose first entry is 0 matches every state, so each ColorStateList
            // below is effectively one colour.
            val listItemState = arrayOf(
                intArrayOf(0)
            )

            // An alpha of 153 out of 255 makes the save and fullscreen backgrounds about 60%
            // opaque primary colour, while the video button uses 255 for full opacity. All three
            // icons are filtered white.
            saveButton.backgroundTintList = ColorStateList(
                listItemState, intArrayOf(ColorUtils.setAlphaComponent(AppTimeZone.primaryColor(), 153))
            )
            saveButton.setColorFilter(Color.WHITE)

            fullscreenButton.backgroundTintList = ColorStateList(
                listItemState, intArrayOf(ColorUtils.setAlphaComponent(AppTimeZone.primaryColor(), 153))
            )
            fullscreenButton.setColorFilter(Color.WHITE)

            videoButton.backgroundTintList = ColorStateList(
                listItemState, intArrayOf(ColorUtils.setAlphaComponent(AppTimeZone.primaryColor(), 255))
            )
            videoButton.setColorFilter(Color.WHITE)

            // This is only the initial visibility. bind recomputes it and also requires a photo.
            val currentConferenceState = MKApp.instance!!.currentConferenceState
            if (currentConferenceState != null && currentConferenceState.isModuleEnabled(108)) {
                saveButton.visibility = View.VISIBLE
            } else {
                saveButton.visibility = View.GONE
            }

            messageText.autoLinkMask = 15

        }

        /**
         * Fills every view from one message, including resetting views that a recycled holder may
         * still show from an earlier message.
         */
        fun bind(wallMessage: WallMessage, simpleDateFormat: SimpleDateFormat, user : UserProfile) {

            val currentConferenceState = MKApp.instance!!.currentConferenceState

            if (wallMessage.showLikes) {
                val usersLiked = wallMessage.usersLiked
                // usersLiked is a JSON array of participant ids. An empty string or "[]" hides the
                // whole likes row.
                if (TextUtils.isEmpty(usersLiked) || TextUtils.equals("[]", usersLiked)) {
                    likesLayout.visibility = View.GONE
                } else {
                    likesLayout.visibility = View.VISIBLE
                    val stringBuilder = StringBuilder()
                    val participants = ArrayList<UserProfile2>()
                    val jsonArray = JSONArray(usersLiked)
                    var i = 0
                    val length = jsonArray.length()
                    while (true) {
                        val next = i + 1
                        if (i >= length) {
                            break
                        }
                        val participantId = jsonArray.optInt(i)
                        val participant =
                            DatabaseHelper.getParticipant(v.context, participantId)
                        // Ids with no matching participant in the database are dropped, so the
                        // names shown can be fewer than the ids stored.
                        if (participant != null) {
                            participants.add(participant)
                        }
                        i = next
                    }
                    var shown = 0
                    var hasMore = false
                    // Each name is appended with ", ". The loop stops after the sixth name only
                    // when more follow. With 8 participants, indices 0–4 raise shown to 5, then
                    // index 5 appends the sixth name, sees shown > 4 and 5 < 7, and breaks with
                    // hasMore. With exactly 6 participants, index 5 is the last one, so all 6
                    // names appear with no "more" suffix.
                    for (index in participants.indices) {
                        val currentUserProfile = participants[index]
                        stringBuilder.append(currentUserProfile.displayName())
                        stringBuilder.append(", ")
                        val nextShown = shown + 1
                        if (shown > 4 && index < participants.lastIndex) {
                            hasMore = true
                            break
                        }
                        shown = nextShown
                    }
                    // substring drops the trailing ", ". When names were cut off, a bold "show
                    // more" string is appended after "..." and the result is passed through
                    // HtmlUtils.fromHtml. If no participant was resolved, the text is cleared but
                    // the row stays visible.
                    if (stringBuilder.length > 2) {
                        this.usersLikedText.text = app.text.HtmlUtils.fromHtml(stringBuilder.substring(
                            0,
                            stringBuilder.length - 2
                        ) + if (hasMore) StringBuilder().append("... <b>").append(
                            v.context.getString(R.string.show_more)
                        ).append("</b>").toString() else "")
                    } else {
                        this.usersLikedText.text = ""
                    }
                }
            } else {
                likesLayout.visibility = View.GONE
            }

            val messageBody = wallMessage.text
            if (!TextUtils.isEmpty(messageBody)) {
                // The trim predicate removes leading and trailing characters up to and including
                // the space, such as spaces, tabs and newlines.
                messageText.text = messageBody.trim { it <= ' ' }
                messageText.visibility = View.VISIBLE
            } else {
                messageText.visibility = View.GONE
            }

            commentsText.text = String.format("%d", wallMessage.commentsCount)
            likesText.text = String.format("%d", wallMessage.likesCount)
            if (wallMessage.liked) {
                likesButton.iconTint = ColorStateList.valueOf(ContextCompat.getColor(v.context, R.color.green))
            } else {
                likesButton.iconTint = ColorStateList.valueOf(ContextCompat.getColor(v.context, R.color.accent))
            }

            // createdAt is in seconds. Multiplying by 1000L keeps the product in Long arithmetic,
            // so large second values do not overflow on the way to milliseconds.
            dateText.text = simpleDateFormat.format(Date(wallMessage!!.createdAt * 1000L))

            // The video button is hidden when there is no video or when module 109 is disabled.
            // With no conference state at all, it still shows if a video exists, unlike the save
            // button below.
            if (TextUtils.isEmpty(wallMessage!!.video) || (currentConferenceState != null && !currentConferenceState.isModuleEnabled(109))) {
                videoButton.visibility = View.GONE
            } else {
                videoButton.visibility = View.VISIBLE
            }

            var userProfile = wallMessage.participant

            // Without a participant, a null source is passed so the placeholder avatar replaces
            // any image left by a recycled row.
            if (userProfile != null) {
                ImageLoader.loadWithOptions(
                    userAvatarView,
                    userProfile.photo,
                    R.drawable.ic_no_avatar, true, 20
                )
            } else {
                ImageLoader.loadWithOptions(
                    userAvatarView,
                    null,
                    R.drawable.ic_no_avatar, true, 20
                )
            }

            if (userProfile != null) {
                // The nick is used when the first name is blank. Otherwise the name is "first
                // last".
                userNameText.text = if (JsonUtils.isBlank(userProfile.firstName)) userProfile.nick else userProfile.firstName + " " + userProfile.lastName
            } else {
                userNameText.text = null
            }

            // Clearing the drawable stops a recycled holder from flashing the previous message's
            // photo. The fullscreen button is shown only together with the image.
            if (TextUtils.isEmpty(wallMessage.photo)){
                imageView.setImageDrawable(null)
                imageView.visibility = View.GONE
                fullscreenButton.visibility = View.GONE
            } else {
                imageView.visibility = View.VISIBLE
                fullscreenButton.visibility = View.VISIBLE
                ImageLoader.load(imageView, wallMessage.photo, R.drawable.rect_dash)
            }

            // Only the author or an admin gets the delete icon, and everyone else gets the more
            // icon. The button and its click listener are the same in both cases.
            if (wallMessage!!.createdBy == user.id || UserManager.isAdminUser()) {
                deleteButton.setImageResource(R.drawable.ic_delete_small)
            } else {
                deleteButton.setImageResource(R.drawable.ic_more)
            }

            // The save button needs a conference state with module 108 enabled and a photo on the
            // message, so it is hidden when either is missing.
            if (currentConferenceState != null && currentConferenceState.isModuleEnabled(108)
                && !TextUtils.isEmpty(wallMessage.photo)) {
                saveButton.visibility = View.VISIBLE
            } else {
                saveButton.visibility = View.GONE
            }
        }

        companion object {
            const val NO_FLAGS = 0
        }

    }
}
