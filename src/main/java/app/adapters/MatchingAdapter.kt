/*
 * Shows meeting entries between the owner and other users as RecyclerView cards. Rows whose id is
 * -1 use the header layout and show only their text. For other rows, createdAt picks the status
 * label, its tint and which action buttons appear, and each button's tag carries an action code.
 * MatchingViewHolder turns a button click into OnActionListener.onAction(position, code) by
 * parsing that tag, while a tap on the card goes to the avatar callback.
 */
package app.adapters

import androidx.core.content.ContextCompat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.ViewClickListener
import app.model.FormattedComment
import app.model.UserProfile
import app.model.UserProfile2
import app.tasks.MediaDrmFactory
import app.util.BufferUtils
import com.google.android.material.card.MaterialCardView
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import java.util.ArrayList

class MatchingAdapter(
    val owner: UserProfile,
    val roomNumber: String?,
    var matchingArrayList:
    ArrayList<FormattedComment>?,
    val actionListener: OnActionListener,
    val avatarClickListener: (View, UserProfile2) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Shows the given list from now on. */
    fun updateList(list: ArrayList<FormattedComment>?) {
        // Only replaces the reference. No notify call happens here, so visible rows change once
        // the caller notifies the adapter.
        matchingArrayList = list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MatchingViewHolder
        val matching = matchingArrayList!![position]

        vh.avatarImage?.let {
            ImageLoader.loadWithOptions(it, matching.author?.avatarUrl, R.drawable.ic_no_avatar, false, 28)
        }
        vh.cardView?.tag = matching.author
        // Header rows come from item_matching_header (see getItemViewType), so only the name text
        // is filled, with matching.text.
        if (matching.id == -1) {
            vh.nameText?.text = matching.text
        } else {
            vh.nameText?.text = matching.author.let { if (it != null) it.fullName() else "-" }
            // Cleared on every bind so a recycled card does not keep the room number of an
            // accepted meeting; only status 1 writes it back.
            vh.detailText?.text = null
            vh.cancelButton?.setText(R.string.reject)
            // Default action code is 2 (reject). The status branches below switch it to 4 (cancel)
            // where only withdrawing is offered.
            vh.cancelButton?.tag = "2"

            // meeting status
            when (matching.createdAt) {
                // createdAt acts as the status: 0 pending, 1 accepted, 2 rejected, 3 and 4
                // canceled, going by the labels set in each branch. Any other value leaves the
                // defaults set above, plus whatever status text and button visibility the recycled
                // card already had.
                0 -> {
                    // When flags matches the owner's id, the card shows the awaiting label with
                    // only a cancel button (code 4). Otherwise confirm (code 1) and reject (code
                    // 2) both show, with the to-accept label.
                    if (matching.flags == owner.id) {
                        vh.cancelButton?.tag = "4"
                        vh.confirmButton?.visibility = View.GONE
                        vh.cancelButton?.setText(R.string.cancel)
                        vh.statusText?.setText(R.string.meeting_awaiting)
                        vh.statusText?.background?.setColorFilter(
                            PorterDuffColorFilter(
                                ContextCompat.getColor(
                                    vh.confirmButton!!.context,
                                    R.color.blue
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    } else {
                        vh.cancelButton?.tag = "2"
                        vh.confirmButton?.visibility = View.VISIBLE
                        vh.cancelButton?.setText(R.string.reject)
                        vh.statusText?.setText(R.string.meeting_to_accept)
                        vh.statusText?.background?.setColorFilter(
                            PorterDuffColorFilter(
                                ContextCompat.getColor(
                                    vh.confirmButton!!.context,
                                    R.color.yellow
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    }
                    // Set in both sub-branches because a card recycled from a rejected or canceled
                    // row has it hidden.
                    vh.cancelButton!!.visibility = View.VISIBLE
                }
                1 -> {
                    vh.statusText?.setText(R.string.meeting_accept)
                    vh.statusText?.background?.setColorFilter(
                        PorterDuffColorFilter(
                            ContextCompat.getColor(
                                vh.confirmButton!!.context,
                                R.color.green
                            ), PorterDuff.Mode.SRC_ATOP
                        )
                    )
                    vh.confirmButton?.visibility = View.GONE
                    vh.cancelButton?.visibility = View.VISIBLE
                    vh.cancelButton?.setText(R.string.cancel)
                    vh.cancelButton?.tag = "4"
                    // The room line appears only for accepted meetings, and only when the adapter
                    // was given a roomNumber. It is formatted through the room_number string
                    // resource.
                    if (roomNumber != null) {
                        vh.detailText?.text = vh.detailText?.context?.getString(R.string.room_number, roomNumber)
                    }
                }
                2 -> {
                    vh.statusText?.setText(R.string.meeting_reject)
                    vh.statusText?.background?.setColorFilter(
                        PorterDuffColorFilter(
                            ContextCompat.getColor(
                                vh.confirmButton!!.context,
                                R.color.red
                            ), PorterDuff.Mode.SRC_ATOP
                        )
                    )
                    vh.confirmButton?.visibility = View.GONE
                    vh.cancelButton?.visibility = View.GONE
                }
                3, 4 -> {
                    vh.statusText?.setText(R.string.meeting_canceled)
                    vh.statusText?.background?.setColorFilter(
                        PorterDuffColorFilter(
                            ContextCompat.getColor(
                                vh.confirmButton!!.context,
                                R.color.DarkGray
                            ), PorterDuff.Mode.SRC_ATOP
                        )
                    )
                    vh.confirmButton?.visibility = View.GONE
                    vh.cancelButton?.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType: 0 selects the card layout, anything else the header
        // layout. Both layouts share MatchingViewHolder, whose view fields are nullable.
        val view = if (viewType == 0) {
            MediaDrmFactory.inflateView(parent, R.layout.item_matching, parent, false)
        } else {
            MediaDrmFactory.inflateView(parent, R.layout.item_matching_header, parent, false)
        }
        return MatchingViewHolder(view, actionListener, avatarClickListener)
    }

    override fun getItemCount(): Int {
        return BufferUtils.size(matchingArrayList)
    }
	
	override fun getItemViewType(position: Int): Int {
        // Uses the same id == -1 test as onBindViewHolder, so the layout chosen and the binding
        // branch stay in step.
        return if (matchingArrayList!![position].id == -1) {
            1 // header
        } else {
            0 // normal
        }
    }

    interface OnActionListener {
        fun onAction(position: Int, action: Int)
    }

    class MatchingViewHolder(
        view: View, val listener: OnActionListener?,
        onAvatarClick: (View, UserProfile2) -> Unit
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var nameText: TextView? = view.findViewById(R.id.textViewMatchingName)
        var statusText: TextView? = view.findViewById(R.id.textViewMatchingStatus)
        var detailText: TextView? = view.findViewById(R.id.textViewMatchingDetail)
        var confirmButton: Button? = view.findViewById(R.id.buttonMatchingConfirm)
        var cancelButton: Button? = view.findViewById(R.id.buttonMatchingCancel)
        var avatarImage: ImageView? = view.findViewById(R.id.imageViewMatchingAvatar)
        var cardView: MaterialCardView? = view.findViewById(R.id.cardViewMeeting)

        /**
         * These initial tags match the default bind state. onBindViewHolder rewrites
         * cancelButton's tag per status, and onClick reads the tag at click time, so the code sent
         * follows the last bind.
         */
        init {
            confirmButton?.tag = "1"
            confirmButton?.setOnClickListener(this)
            cancelButton?.tag = "2"
            cancelButton?.setOnClickListener(this)
            cardView?.setOnClickListener(ViewClickListener(onAvatarClick, 6))
        }

        override fun onClick(view: View) {
            // -1 is RecyclerView.NO_POSITION, which is returned while the holder has no current
            // position; such clicks are dropped. The tag must be a numeric String for the cast and
            // parse to succeed. For example, tapping confirm sends (position, 1).
            if (bindingAdapterPosition != -1) {
                listener?.onAction(bindingAdapterPosition, (view.tag as String).toInt())
            }
        }
    }
}
