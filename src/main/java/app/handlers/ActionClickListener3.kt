/*
 * Runs one of several click actions, picked by the integer option and working on the objects
 * passed as value and list. The types of value and list depend on option. Each branch casts them
 * to the types it needs, so a mismatched pair throws ClassCastException on click. Adapter branches
 * take a view holder as value and skip the click when its adapterPosition is NO_POSITION. Any
 * option outside 0 to 7 falls through to the final branch, which opens media on a
 * StaticPageFragment.
 */
package app.handlers

import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChatAdapter
import app.adapters.CommentAdapter
import app.adapters.ContactAdapter
import app.adapters.MenuAdapter
import app.adapters.WallAdapter
import app.chat.ChatMessage
import app.fragments.ConferenceInfoFragment
import app.fragments.StaticPageFragment
import app.model.Conference2
import app.model.ContestCampaign
import app.model.UserProfile2
import app.nav.AppHelpers
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity

// option selects the click action; value and list carry the objects that action works on
class ActionClickListener3(value: Any?, list: Any?, option: Int) : View.OnClickListener {
    /**
     * Selects the branch in onClick; the known codes are the companion constants 0 to 7.
     */
    val option: Int = option
    val value: Any? = value
    val list: Any? = list

    /**
     * The arguments are swapped on purpose: the description becomes value and the activity becomes
     * list, matching the casts in the PROFILE_BUTTON_DESC branch.
     */
    constructor(profileActivity: ProfileActivity?, description: CharSequence?) :
            this(description, profileActivity, PROFILE_BUTTON_DESC)

    override fun onClick(v: View?) {
        when (option) {
            INFO_FRAGMENT_LINKEDIN -> {
                // Here value must be a ConferenceInfoFragment and list a Conference2.
                AppHelpers.openUrl(value as ConferenceInfoFragment, (list as Conference2).socialLinkedIn)
            }

            PROFILE_BUTTON_CALL -> {
                with(list as ProfileActivity) {
                    val selectedParticipant = value as UserProfile2
                    // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather
                    // than placing the call.
                    val callIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + selectedParticipant.phone))
                    try {
                        // Any exception from starting the activity is caught and ignored, so a
                        // missing dialer leaves the click with no effect.
                        startActivity(callIntent)
                    } catch (e: Exception) {
                    }
                }
            }


            PROFILE_BUTTON_DESC -> {
                with(list as ProfileActivity) {
                    val text = value as CharSequence?

                    if (binding.descriptionText.maxLines == 14) {
                        // A maxLines of exactly 14 marks the collapsed state; any other value is
                        // treated as expanded and collapses on this click.
                        binding.descriptionText.maxLines = Integer.MAX_VALUE
                        binding.toggleButton.setText(R.string.show_less)

                        // Expanding shows the down-arrow drawable; it animates only if it loads as
                        // an AnimatedVectorDrawable.
                        val icon = ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_animated_arrow_down
                        )
                        binding.toggleButton.icon = icon
                        (binding.toggleButton.icon as? AnimatedVectorDrawable)?.start()
                    } else {
                        // Collapsing restores the 14-line limit and sets the text again from
                        // value; expanding leaves the text as it is.
                        binding.descriptionText.maxLines = 14
                        binding.descriptionText.text = text
                        binding.toggleButton.setText(R.string.show_more)

                        val icon = ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_animated_arrow_up
                        )
                        binding.toggleButton.icon = icon
                        (binding.toggleButton.icon as? AnimatedVectorDrawable)?.start()
                    }
                }
            }


            CONTACT_SELECTED -> {
                with(list as ContactAdapter) {
                    val viewHolder = value as ContactAdapter.ContactViewHolder
                    if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                        // Forwards the adapter position to the adapter's listener; v is asserted
                        // non-null.
                        listener?.onItemClick(v!!, viewHolder.adapterPosition)
                    }
                }
            }


            CHAT_MESSAGE_PHOTO -> {
                with(list as ChatAdapter) {
                    val viewHolder = value as ChatAdapter.ChatMessageViewHolder
                    if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                        val v2 = v as ImageView
                        // The item at the clicked position must be a ChatMessage, or the cast
                        // throws.
                        val message =
                            this@with.items.get(viewHolder.adapterPosition) as ChatMessage
                        val intent = Intent(this@with.activity, GalleryDetailActivity::class.java)
                        // The gallery screen receives a ContestCampaign, so the message photo is
                        // wrapped in a new one under the extra key "photo".
                        val photo = ContestCampaign()
                        photo.photo = message.photo
                        intent.putExtra("photo", photo)

                        // Shared-element transition from the tapped image, using its
                        // transitionName or "photo" when none is set.
                        val options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this@with.activity,
                            v2, v2.transitionName ?: "photo"
                        )
                        this@with.activity.startActivity(intent, options.toBundle())
                    }
                }
            }


            MENU_CLICK -> {
                with(list as MenuAdapter) {
                    val viewHolder =
                        value as MenuAdapter.MenuViewHolder
                    if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                        // getOrNull passes null to the callback if the position is past the end of
                        // items, instead of throwing.
                        this.onItemClick.invoke(
                            this@with.items.getOrNull(viewHolder.adapterPosition)
                        )
                    }
                }
            }


            WALL_MEDIA_CLICK -> {
                // Unlike the other adapter branches, list here is the item listener itself, not an
                // adapter.
                with(list as WallAdapter.WallItemListener) {
                    val viewHolder = value as WallAdapter.WallViewHolder
                    if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClick(v, viewHolder.adapterPosition)
                    }
                }
            }


            COMMENT_SELECTED -> {
                with(list as CommentAdapter) {
                    val viewHolder = value as CommentAdapter.CommentViewHolder
                    if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                        // The delete callback runs only when a listener is set.
                        if (listener != null) {
                            listener!!.onDeleteClick(viewHolder.adapterPosition)
                        }
                    }
                }
            }

            else -> {
                (value as StaticPageFragment).openMedia(list as String)
            }
        }
    }

    /**
     * Option codes; they are private, so callers outside this class pass the raw numbers.
     */
    companion object {
        private const val INFO_FRAGMENT_LINKEDIN = 7
        private const val COMMENT_SELECTED = 6
        private const val WALL_MEDIA_CLICK = 5
        private const val MENU_CLICK = 4
        private const val CHAT_MESSAGE_PHOTO = 3
        private const val CONTACT_SELECTED = 2
        private const val PROFILE_BUTTON_DESC = 1
        private const val PROFILE_BUTTON_CALL = 0
    }
}
