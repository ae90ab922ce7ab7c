/*
 * Routes one click to one of six actions picked by the integer kind, casting payload and context
 * to whatever that kind expects. Kind 0 opens a speaker's Instagram link, 1 starts a hotel
 * coroutine, 2 opens the screen behind a chat avatar, 3 forwards a wall delete, 4 forwards a
 * comment avatar click, and any other value opens a video call sheet. Pairing a kind with the
 * wrong objects is not caught when the handler is built; the cast throws ClassCastException only
 * when the view is clicked. Adapter-backed kinds read the holder's position at click time, so they
 * follow list changes made after binding.
 */
package app.handlers

import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.adapters.ChatAdapter
import app.adapters.CommentAdapter
import app.adapters.WallAdapter
import app.dialog.OpenVideoCallSheet
import app.listeners.openLink
import kotlinx.coroutines.launch
import model.Meeting as CachedResponse
import app.model.Speaker
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class ListClickHandler(
    val payload: Any,
    val context: Any,
    val kind: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val s = payload as Speaker
                val a = context as SpeakerActivity
                val url = if (!s.socialInstagram.startsWith("http") && !s.socialInstagram.startsWith("instagram")) {
                    "https://www.instagram.com/${s.socialInstagram}"
                } else {
                    s.socialInstagram
                }
                a.openLink(url)
            }
            1 -> {
                val a = payload as UserActivity
                val hotelV = context as String
                // HotelOpener runs as the block on the activity's lifecycle scope, so it is
                // cancelled if the activity is destroyed.
                a.lifecycleScope.launch(block=HotelOpener(a,hotelV))
            }
            2 -> {
                val h = payload as ChatAdapter.ChatMessageViewHolder
                val a = context as ChatAdapter
                // -1 means the holder is no longer bound to a position
                if (h.bindingAdapterPosition != -1) {

                    val v = view as ImageView
                    val item =
                        a.items[h.bindingAdapterPosition]
                    val from = item.userId
                    val currentId = a.currentUser.id
                    // A message from the signed-in user opens the own-account screen with no
                    // extras; any other sender is looked up in the local database and shown as a
                    // profile.
                    if (from == currentId) {
                        val intent = Intent(a.activity, UserActivity::class.java)
                        // The shared-element animation starts from the tapped image under the
                        // transition name "avatar".
                        val sceneTransitionAnimation = ActivityOptionsCompat.makeSceneTransitionAnimation(a.activity, v, "avatar")
                        val options = sceneTransitionAnimation.toBundle()
                        a.activity.startActivity(intent, options)
                    } else {
                        val p = DatabaseHelper.getParticipant(a.activity, from)
                        // A sender missing from the local database leads to no navigation at all.
                        if (p != null) {
                            val sceneTransitionAnimation = ActivityOptionsCompat.makeSceneTransitionAnimation(a.activity, v, "avatar")
                            val activity = a.activity
                            val options = sceneTransitionAnimation.toBundle()
                            if (activity != null) {
                                val intent = Intent(activity, ProfileActivity::class.java)
                                intent.putExtra("object", p)
                                activity.startActivity(intent, options)
                                // The slide animation is set right after startActivity, which is
                                // when overridePendingTransition takes effect.
                                activity.overridePendingTransition(
                                    R.anim.slide_in_right,
                                    R.anim.slide_from_center_to_left
                                )
                            }
                        }
                    }
                }
            }
            3 -> {
                val h = payload as WallAdapter.WallViewHolder
                val l = context as WallAdapter.WallItemListener
                if (h.bindingAdapterPosition != -1) {
                    // Only the position is passed; the listener looks up the item itself.
                    l.onDeleteClick(h.bindingAdapterPosition)
                }
            }
            4 -> {
                val h = payload as CommentAdapter.CommentViewHolder
                val a = context as CommentAdapter
                if (h.bindingAdapterPosition != -1) {
                    // With no listener set on the adapter, the click does nothing.
                    a.listener?.onAvatarClick(
                        a.comments[h.bindingAdapterPosition].user,
                        view as ImageView
                    )
                }
            }
            else -> {
                val p = payload as CachedResponse
                val a = context as MeetingPreviewActivity
                val callId = p.payload

                val extraLink = MKApp.instance!!.getSessionManager().baseUrl

                val link = "$extraLink/m/j/$callId"

                val fragment = OpenVideoCallSheet()
                fragment.link = link
                fragment.show(a.supportFragmentManager, "OpenVideoCallDialogFragment")
            }
        }
    }
}
