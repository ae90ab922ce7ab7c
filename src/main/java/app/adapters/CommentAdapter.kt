/*
 * Renders wall comments with author name, avatar, edit time and a delete or more button, and
 * forwards avatar and button taps to a CommentActionListener. Each new holder reads the signed-in
 * profile and admin flag from UserManager into the adapter's shared currentUser and isModerator
 * fields. onBindViewHolder then uses those fields to decide whether the button shows. A comment
 * with empty text is shown as removed, in italics and without the button.
 */
package app.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.model.UserProfile
import app.model.UserProfile2
import app.model.WallMessageComment
import com.google.android.material.imageview.ShapeableImageView
import talrolia.JsonUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommentAdapter(val listener: CommentActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Uses the device locale, so month names follow the user's language.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.getDefault())

    var isModerator: Boolean = false
    var currentUser: UserProfile? = null
    var comments: ArrayList<WallMessageComment> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wall_comment, parent, false)

        return CommentViewHolder(v)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CommentViewHolder
        val comment = comments[position]
        val author = comment.author
        val createdById = comment.createdBy

        // The button is hidden only for the current user's own comments when that user is not a
        // moderator. Other users' comments, and every comment for a moderator, show it.
        if (createdById == currentUser?.id && !isModerator) {
            holder.deleteButton?.visibility = View.GONE
        } else {
            holder.deleteButton?.visibility = View.VISIBLE
        }

        val msgText = comment.text

        // Null or empty text marks a removed comment. This overrides the visibility chosen above
        // and shows the localized removal notice instead.
        if (msgText.isNullOrEmpty()) {
            holder.deleteButton?.visibility = View.GONE

            holder.commentText?.setTypeface(holder.commentText?.typeface, Typeface.ITALIC)
            holder.commentText?.text = holder.commentText?.resources?.getString(R.string.alert_comment_removed)
        } else {
            // Creating a NORMAL typeface clears any italic a recycled row kept from a removed
            // comment.
            holder.commentText?.setTypeface(Typeface.create(holder.commentText?.typeface, Typeface.NORMAL))
            holder.commentText?.text = msgText
        }

        // updatedAt is in seconds, and Date takes milliseconds, so 60 becomes 60000.
        val date = Date(comment.updatedAt * 1000L)

        holder.dateText?.text = dateFormat.format(date)

        if (author != null) {
            // A blank firstName falls back to displayName. Otherwise the text is first and last
            // name joined by a space.
            holder.userName?.text = if (JsonUtils.isBlank(author.firstName)) author.displayName else "${author.firstName} ${author.lastName}"

            holder.avatar?.apply {
                ImageLoader.load(this, author.avatar, R.drawable.ic_no_avatar)
            }
        }
    }


    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var commentText: TextView? = view.findViewById(R.id.textViewCommentText)
        var userName: TextView? = view.findViewById(R.id.textViewCommentUser)
        var dateText: TextView? = view.findViewById(R.id.textViewCommentDate)
        var avatar: ShapeableImageView? = view.findViewById(R.id.imageViewCommentAvatar)
        var deleteButton: ImageButton? = view.findViewById(R.id.imageButtonDeleteWall)

        init {
            // Runs for each inflated row, so the adapter-wide user and moderator flag are
            // refreshed whenever a holder is created. MKApp.instance must already be set.
            val mkApp = MKApp.instance!!
            val userManager = UserManager(mkApp.applicationContext)

            currentUser = userManager.userProfile
            isModerator = UserManager.isAdminUser()

            avatar?.setOnClickListener {
                // NO_POSITION occurs while a row is being removed or is not yet laid out; such
                // taps are ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val currentComment = comments[adapterPosition]

                if (currentComment.author != null) {
                    listener.onAvatarClick(currentComment.author, avatar!!)
                }
            }

            // The icon is chosen once per holder, from the moderator flag just read.
            if (isModerator) {
                deleteButton?.setImageResource(R.drawable.ic_delete_small)
            } else {
                deleteButton?.setImageResource(R.drawable.ic_more)
            }

            deleteButton?.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Only the position is passed, so the listener must look the comment up in
                // comments itself.
                listener.onDeleteClick(adapterPosition)
            }
        }
    }

    interface CommentActionListener {
        fun onAvatarClick(author: UserProfile2?, avatar: ImageView)
        fun onDeleteClick(position: Int)
    }
}
