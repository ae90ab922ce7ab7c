/*
 * Dispatches a click to one of six actions picked by kind, casting payload and context to that
 * kind's types: a speaker's LinkedIn link, a login gate in a chat room, item clicks from two
 * contact adapters, a choice dialog for admin pushes, and a conference's Facebook link. A kind
 * paired with the wrong objects fails only at click time, as a ClassCastException.
 */
package app.handlers

import animations.fadeIn
import app.nav.AppHelpers
import android.content.res.Resources
import android.view.View
import app.account.UserManager
import app.adapters.ContactAdapter
import app.adapters.ContactAdapter2
import app.dialog.LoginRequiredDialog
import androidx.lifecycle.lifecycleScope
import app.callbacks.CacheConstants
import kotlinx.coroutines.launch
import app.dialog.SimpleListDialog
import app.fragments.ConferenceInfoFragment
import app.listeners.openLink
import admin.push.listeners.AdminPushSelectListener
import kotlin.jvm.internal.Ref
import app.model.Campaign
import app.model.Choice
import app.model.Conference2
import app.model.ContestCampaign
import app.model.NotificationTag
import app.model.Speaker
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity

class ViewClickHandler(
    val payload: Any,
    val context: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val s = payload as Speaker
                val a = context as SpeakerActivity
                val url = if (!s.socialLinkedIn.startsWith("http") && !s.socialLinkedIn.startsWith("linkedin")) {
                    "https://www.linkedin.com/in/${s.socialLinkedIn}"
                } else {
                    s.socialLinkedIn
                }
                a.openLink(url)
            }
            1 -> {
                val a = payload as UserManager
                val activity = context as ChatRoomActivity
                // Logged-out users get a dialog whose action launches the login coroutine on the
                // activity's scope; logged-in users see the container fade in.
                if (!(a.isLoggedIn)) {
                    LoginRequiredDialog.newInstance { activity.lifecycleScope.launch { openLoginCoroutine(activity) } }.show(activity.supportFragmentManager, "DialogLoginRequired")
                } else {
                    activity.container?.fadeIn(listener = EnableContainerAction(activity))
                    // Elevation is 12 dp turned into pixels with the system display density, so 36
                    // px at density 3.
                    activity.container?.elevation = Resources.getSystem().displayMetrics.density * 12f
                }
            }
            2 -> {
                val h = payload as ContactAdapter.ContactViewHolder
                val a = context as ContactAdapter
                // -1 means the holder is no longer bound to a position
                if (h.bindingAdapterPosition != -1) {
                    a.listener?.onItemClick(view!!, h.bindingAdapterPosition)
                }
            }
            3 -> {
                val h = payload as ContactAdapter2.ContactViewHolder
                val a = context as ContactAdapter2
                val position = h.bindingAdapterPosition
                if (position != -1) {
                    // A position other than -1 is used to index items directly.
                    val item = a.items!![position]

                    // The click callback expects a campaign, so the photo is passed wrapped in one
                    val campaign: Campaign = ContestCampaign()
                    campaign.photo = item.photo

                    a.onActionClick.invoke(view!!, campaign)
                }
            }
            4 -> {
                val a = payload as AdminPushActivity
                // The list is read out of the Ref.ObjectRef at click time, so a list assigned to
                // the ref after the handler was built is the one shown.
                val genre = (context as Ref.ObjectRef<*>).element as ArrayList<Choice>

                val dialogTitle = a.getString(R.string.choose)
                val listener = AdminPushSelectListener(
                    genre, a, 0
                )
                // The CacheConstants object itself is set as the dialog's adapter listener.
                val adapterListener = CacheConstants
                val dialog = SimpleListDialog()
                dialog.adapterListener = adapterListener
                dialog.positiveListener = listener
                dialog.items = genre

                dialog.title = dialogTitle
                dialog.show(a.supportFragmentManager, "Dialog")
            }
            else -> {
                val f = payload as ConferenceInfoFragment
                val c = context as Conference2
                // The conference's Facebook address is opened through AppHelpers, with the
                // fragment as host.
                AppHelpers.openUrl(f, c.socialFacebook)
            }
        }
    }
}
