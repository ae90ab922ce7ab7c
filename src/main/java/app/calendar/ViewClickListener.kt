/*
 * Routes one View click to one of many screen-specific actions, chosen by the integer type given
 * at construction. The owner c is stored untyped, and each branch casts it with as to the class it
 * expects, so a type paired with the wrong owner throws ClassCastException only when the view is
 * clicked. Branches either start another screen with a slide or shared-element transition, open a
 * chooser or dialog, or call back into the owner. Any type without its own branch, including
 * negative values, falls through to the ChooserSheet branch.
 */
package app.calendar

import animations.fadeIn
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import app.account.UserManager
import app.adapters.QuestionsAdapter
import app.dialog.NotificationSheet
import app.fragments.AgendaFragment
import app.fragments.MatchingFragment
import app.fragments.PartnerDetailFragment
import app.fragments.PhotoBoothFragment
import app.fragments.PushFragment
import app.fragments.RegisterFragment2
import app.fragments.ShowViewAction
import app.handlers.OpenBusinessCardAction
import app.handlers.SendProfileAction
import app.handlers.SpeakerRefreshCallback
import app.listeners.showMessageDialog
import app.listeners.showSnackbarOnContent
import app.nav.AppHelpers
import com.applandeo.materialcalendarview.CalendarView
import talrolia.ChooserSheet
import app.model.Reward
import app.model.UserProfile2
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.LockScreenActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.ParticipantsActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.PushConfigActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class ViewClickListener(c: Any, type: Int) : View.OnClickListener {
    /**
     * Owner of the click, held as Any; the constructor does no type check, so the pairing with
     * type is only tested by the cast inside onClick.
     */
    private val c: Any
    // Selects the click action; each value expects its own owner type in c
    private val type: Int
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Moves the calendar's pager one page forward from its current position.
                val pager = (c as CalendarView).findViewById<androidx.viewpager.widget.ViewPager>(R.id.calendarViewPager)
                pager.currentItem = pager.currentItem + 1
            }
            1 -> {
                val activity = c as LockScreenActivity
                val intent = Intent(activity.applicationContext, EventSwitcherActivity::class.java)
                // NEW_TASK together with CLEAR_TASK empties the existing task, so
                // EventSwitcherActivity becomes the only activity in it.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                // The flag is set before finish() is called, so it is already true when the
                // activity finishes.
                activity.finishAllowed = true
                activity.finish()
            }
            2 -> {
                val galleryActivity = c as NewsDetailActivity
                galleryActivity.openGallery()
            }
            3 -> {
                val productDetailActivity = c as ProductDetailActivity
                productDetailActivity.registerProduct(productDetailActivity.product, null)
            }
            4 -> {
                val profileActivity = c as ProfileActivity
                when {
                    // The snackbar shows only when userManager exists and reports logged out; a
                    // null userManager skips this case and goes on to the profile check.
                    profileActivity.userManager?.isLoggedIn == false -> profileActivity.showSnackbarOnContent(c.getString(R.string.alert_chat_must_be_login))
                    !UserManager.isProfileComplete() -> c.showMessageDialog(
                            message = c.getString(R.string.alert_fill_your_business_card),
                            negativeTitle = c.getString(R.string.cancel),
                            positiveTitle = c.getString(R.string.ok),
                            handler = OpenBusinessCardAction(c)
                    )
                    else -> profileActivity.showMessageDialog(
                            message = c.getString(R.string.alert_send_business_card),
                            negativeTitle = c.getString(R.string.no),
                            positiveTitle = c.getString(R.string.yes),
                            handler = SendProfileAction(c)
                    )
                }
            }
            5 -> {
                val speakerActivity = c as SpeakerActivity
                val speaker = speakerActivity.speaker
                when {
                    // If speaker is null the login check is skipped and the loading-and-refresh
                    // path runs.
                    speaker != null && !UserManager(c).isLoggedIn -> speakerActivity.showSnackbarOnContent(c.getString(R.string.alert_chat_must_be_login))
                    else -> {
                        speakerActivity.showDialog(c.getString(R.string.loading))
                        // MKApp.instance must already be set; the !! throws a NullPointerException
                        // if it is not.
                        MKApp.instance!!.getChatManager().refresh(
                                SpeakerRefreshCallback(c)
                        )
                    }
                }
            }
            6 -> {
                val arg = v.tag
                // Views whose tag is not a UserProfile2 are ignored; otherwise the owner, which
                // must be a two-argument function, receives the avatar view and the profile.
                if (arg is UserProfile2) {
                    val avatar = v.findViewById<View>(R.id.imageViewMatchingAvatar)
                    @Suppress("UNCHECKED_CAST")
                    val listener = c as (View, UserProfile2) -> Unit
                    listener(avatar, arg)
                }
            }
            7 -> {
                val adapter = c as QuestionsAdapter
                // The tag is only read and cast when the adapter has a listener; with a listener,
                // a tag that is not a Reward throws ClassCastException.
                adapter.listener?.onAccept(v.tag as Reward)
            }
            8 -> {
                val photoHelper = c as AdminNewsActivity
                photoHelper.photoHelper.showChooser()
            }
            9 -> {
                val m = c as NotificationSheet
                // The selection callback runs with 0 before the sheet is dismissed.
                m.onTimeSelected(0)
                m.dismiss()
            }
            10 -> {
                val fragment = c as AgendaFragment
                if (fragment.binding != null) fragment.binding!!.content.visibility = View.VISIBLE
                // Alpha is forced to 0 after the view is made visible, so the fade always starts
                // from fully transparent.
                fragment.binding?.content?.alpha = 0.0f
                fragment.binding?.content?.fadeIn(listener = ShowViewAction(c))
            }
            11 -> {
                val matchingFragment = c as MatchingFragment
                // Checks run in order: any matching with createdAt equal to 1 stops with a
                // snackbar, then an existing hotel room, then a missing profile.
                for (matching in matchingFragment.matchings) {
                    if (matching.createdAt == 1) {
                        c.snackbar(c.getString(R.string.alert_matching_has_accepted))
                        return
                    }
                }
                if (UserManager.getHotelRoom() != null) {
                    c.snackbar(c.getString(R.string.alert_matching_room_exist, UserManager.getHotelRoom()))
                    return
                }
                val user = c.userManager!!.userProfile
                when {
                    user == null -> AppHelpers.showSnackbar(c, c.getString(R.string.alert_chat_must_be_login))
                    // A profile combined with a null unavailable value falls through with no
                    // action.
                    matchingFragment.unavailable != null -> {
                        val intent = Intent(c.activity, ParticipantsActivity::class.java)
                        intent.putExtra("filtered", true)
                        // The unavailable value is passed as its toString() form under "ids",
                        // along with "filtered" set to true; nothing launches if resultLauncher is
                        // null.
                        intent.putExtra("ids", matchingFragment.unavailable!!.toString())
                        matchingFragment.resultLauncher?.launch(intent)
                        c.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                    }
                }
            }
            12 -> {
                val partnerDetailFragment = c as PartnerDetailFragment
                // The tab colour falls back to R.color.primary when there is no current conference
                // state or it has no primary colour.
                partnerDetailFragment.let { AppHelpers.openCustomTab(it, MKApp.instance!!.currentConferenceState?.primaryColor
                            ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary), partnerDetailFragment.partner
                            ?.url) }
            }
            13 -> {
                val photoBoothFragment = c as PhotoBoothFragment
                photoBoothFragment.saveOrShare(true)
            }
            14 -> {
                val edgeSetting = c as PushFragment
                // The activity is read once into a local and checked first, so no transition is
                // requested when the fragment is detached.
                if (edgeSetting.activity != null) {
                    val activity = edgeSetting.activity!!
                    edgeSetting.startActivity(Intent(activity, PushConfigActivity::class.java))
                    edgeSetting.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
            15 -> {
                val registerFragment2 = c as RegisterFragment2
                // With no avatarPicker the click does nothing.
                if (registerFragment2.avatarPicker != null) {
                    registerFragment2.avatarPicker!!.showChooser()
                }
            }
            16 -> {
                val previewActivity = c as MeetingPreviewActivity
                val intent = Intent(previewActivity, MeetingActivity::class.java)
                intent.putExtra("meeting", previewActivity.meeting)
                // The preview image is shared with MeetingActivity under the transition name
                // "image".
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(previewActivity, previewActivity.binding.image, "image")
                previewActivity.activityResultLauncher?.launch(intent, options)
            }
            else -> {
                val chooserSheet = c as ChooserSheet
                val listener = chooserSheet.listener
                // Reports option 2101 to the sheet's listener, if it has one.
                listener?.onOptionSelected(chooserSheet, 2101)
            }
        }
    }

    /**
     * The constructor arguments are copied into the private fields here.
     */
    init {
        this.c = c
        this.type = type
    }

}
