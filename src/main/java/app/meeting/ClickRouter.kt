/*
 * Routes click events from many screens, adapters, sheets and tasks through one
 * View.OnClickListener, where the constructor's caseId picks which branch of onClick runs and
 * owner is cast to the type that branch expects. Each branch reads state from its owner, such as
 * bindings, fields or tags, and then either calls back into that owner, starts an activity or
 * shows a dialog or snackbar. The router keeps no state of its own, so one instance can be reused
 * for repeated clicks. Pairing a caseId with an owner of another type makes the cast in onClick
 * throw ClassCastException.
 */
package app.meeting

import animations.fadeOut
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.applandeo.materialcalendarview.CalendarView
import com.google.android.material.textfield.TextInputEditText
import app.handlers.SpeakerBusinessCardAction
import app.handlers.SendSpeakerFeedbackAction
import app.adapters.AgendaAdapter.AgendaViewHolder
import app.adapters.MaterialsAdapter
import app.adapters.QuestionsAdapter
import app.model.ContestCampaign
import app.model.AgendaAttachment
import app.model.Event
import app.model.Reward
import app.dialog.OpenVideoCallSheet
import app.fragments.PhotoBoothFragment
import app.fragments.UploadCallback
import app.fragments.AgendaFragment
import app.fragments.HideViewAction
import app.fragments.NewsFragment
import app.fragments.CertFragment
import app.fragments.PartnerDetailFragment
import app.fragments.StaticPageFragment
import app.fragments.GalleryFragment
import app.fragments.RegisterFragment2
import app.fragments.WallFragment
import app.account.UserManager
import app.util.AppUtils
import app.nav.AppHelpers
import app.listeners.hideKeyboard
import app.listeners.openLink
import app.listeners.showLongToast
import app.listeners.showMessageDialog
import app.listeners.showSnackbarOnContent
import app.meeting2.MeetingStateUpdater
import app.meeting2.MeetingsFragment
import admin.push.listeners.SendNewsTask
import talrolia.ChooserSheet
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.PrivacyPolicyActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import java.io.File
import java.util.Locale

// Click listener shared by several screens; caseId selects the handler run for the given owner.
class ClickRouter(val owner: Any, val caseId: Int) : View.OnClickListener {

    /**
     * Branches on caseId, not on the clicked view; only cases 9 and 10 read anything from the
     * view, namely its tag.
     */
    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                // Cancels only a task that is still running, so a click on a finished or idle task
                // does nothing.
                val task = owner as FileWriteTask
                if (task.isRunning) {
                    task.cancel()
                }
            }

            1 -> {
                // Moves the calendar's internal pager one page back from the current one.
                val pager = (owner as CalendarView).findViewById<androidx.viewpager.widget.ViewPager>(R.id.calendarViewPager)
                pager.setCurrentItem((pager.getCurrentItem()) - (1))
            }

            2 -> {
                val detail = owner as ActivityDetailActivity
                detail.openGallery()
            }

            3 -> {
                val detail = owner as NewsDetailActivity
                detail.openGallery()
            }

            4 -> {
                val detail = owner as ProductDetailActivity
                detail.openGallery()
            }

            5 -> {
                val speaker = owner as SpeakerActivity
                val presenter = speaker.presenter
                // A null presenter skips the login check and goes straight to the profile check,
                // so the order of these three branches decides which message wins.
                if (presenter != null && !presenter.isLoggedIn) {
                    val must_login = speaker.getString(R.string.alert_chat_must_be_login)
                    speaker.showSnackbarOnContent(must_login)
                } else if (!(UserManager.isProfileComplete())) {
                    // An incomplete profile gets a prompt whose action is
                    // SpeakerBusinessCardAction, and a complete one gets the send prompt with
                    // SendSpeakerFeedbackAction; both use the same dialog argument order.
                    speaker.showMessageDialog(
                        null, speaker.getString(R.string.alert_fill_your_business_card), speaker.getString(R.string.cancel), speaker.getString(R.string.ok),
                        SpeakerBusinessCardAction(speaker), null, null
                    )
                } else {
                    speaker.showMessageDialog(
                        null, speaker.getString(R.string.alert_send_business_card), speaker.getString(R.string.no), speaker.getString(R.string.yes),
                        SendSpeakerFeedbackAction(speaker), null, null
                    )
                }
            }

            6 -> {
                val splash = owner as SplashActivity
                // Picks the link by the device language code, so only "pl" gets the first link and
                // every other language gets the second.
                if ((Locale.getDefault().language) == "pl") {
                    splash.openLink("https://events-pl.example")
                } else {
                    splash.openLink("https://events-en.example")
                }
            }

            7 -> {
                val user = owner as UserActivity
                var twitter = AppUtils.getTextOrEmpty(user.binding.descriptionField)
                val isUrl = twitter.startsWith("http") || twitter.startsWith("twitter")
                if (!(isUrl)) {
                    twitter = "https://twitter.com/" + (twitter)
                }
                user.openLink(twitter)
            }

            8 -> {
                val viewHolder = owner as AgendaViewHolder
                // The favorite view's tag must hold the Event bound to this row, or the cast
                // throws.
                val eventItem = (viewHolder.favoriteView?.tag as Event)
                eventItem.isVerified = !(eventItem.isVerified)
                // The manager is told about the new flag before the icon changes, and the icon is
                // then set from the same flipped value so the two stay in step.
                viewHolder.manager?.onItemChanged(eventItem, eventItem.isVerified)
                if ((eventItem.isVerified)) {
                    viewHolder.favoriteView?.setImageResource(R.drawable.ic_favourited)
                } else {
                    viewHolder.favoriteView?.setImageResource(R.drawable.ic_favourite)
                }
            }

            9 -> {
                val adapter = owner as MaterialsAdapter
                // The clicked view's tag must be the AgendaAttachment for that row; it is handed
                // to the adapter's callback.
                adapter.callback.onShare(view.tag as AgendaAttachment)
            }

            10 -> {
                val adapter = owner as QuestionsAdapter
                // A null listener makes the click do nothing, while a tag that is not a Reward
                // throws.
                adapter.listener?.onReject(view.tag as Reward)
            }

            11 -> {
                val news = owner as AdminNewsActivity
                // Fields are checked in a fixed order of title, message and then category, and
                // only the first missing one is reported.
                news.hideKeyboard()
                if (TextUtils.isEmpty(
                        AppUtils.getTextOrEmpty(news.binding.editTextNewsTitle as TextInputEditText)
                    )
                ) {
                    val add_title = news.getString(R.string.admin_add_title)
                    news.showSnackbarOnContent(add_title)
                } else if (TextUtils.isEmpty(
                        AppUtils.getTextOrEmpty(news.binding.editTextNewsMessage as EditText)
                    )
                ) {
                    val add_message = news.getString(R.string.admin_add_message)
                    news.showSnackbarOnContent(add_message)
                } else if (news.jsonItems == null) {
                    val add_category = news.getString(R.string.admin_add_category)
                    news.showSnackbarOnContent(add_category)
                } else {
                    // Only when all three checks pass is the confirmation dialog shown, with
                    // SendNewsTask built from this activity as its action.
                    news.showMessageDialog(
                        news.getString(R.string.info), news.getString(R.string.admin_send_article), news.getString(R.string.no),
                        news.getString(R.string.yes), SendNewsTask(news), null, null
                    )
                }
            }

            12 -> {
                // Opens the link in a Custom Tab
                val sheet = owner as OpenVideoCallSheet
                // On a new intent the session check is always true, so a null session binder is
                // always added, which marks the intent for a Custom Tab.
                val intent = Intent("android.intent.action.VIEW")
                if (!(intent.hasExtra("android.support.customtabs.extra.SESSION"))) {
                    val extras = Bundle()
                    extras.putBinder("android.support.customtabs.extra.SESSION", null)
                    intent.putExtras(extras)
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                intent.putExtras(Bundle())
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                // sheet.link must parse into a URI; the sheet is dismissed only after
                // startActivity returns, so a launch that throws leaves it open.
                ContextCompat.startActivity(sheet.requireContext(), intent.setData(Uri.parse(sheet.link)), null as Bundle?)
                sheet.dismiss()
            }

            13 -> {
                val agendaFragment = owner as AgendaFragment
                agendaFragment.binding?.overlay?.visibility = View.VISIBLE
                agendaFragment.binding?.overlay?.alpha = 1f
                agendaFragment.binding?.overlay?.let { v -> v.fadeOut(HideViewAction(agendaFragment)) }
            }

            14 -> {
                val fragment = owner as CertFragment
                val intent = Intent("android.intent.action.VIEW")
                // The authority is the application id plus ".provider" and must match the
                // FileProvider declared by the app for getUriForFile to return a content URI.
                val file = FileProvider.getUriForFile(fragment.requireActivity(), pl.mkonferencja.optometria.BuildConfig.APPLICATION_ID + ".provider", fragment.certFile)
                intent.setFlags(1)
                intent.setDataAndType(file, "application/pdf")
                // A device with no PDF viewer makes startActivity throw ActivityNotFoundException,
                // which turns into a long toast here instead of a crash.
                try {
                    fragment.startActivity(intent)
                } catch (_: ActivityNotFoundException) {
                    fragment.activity?.showLongToast(fragment.getString(R.string.no_file_handler))
                }
            }

            15 -> {
                val fragment = owner as GalleryFragment
                // A signed-out user only sees a snackbar and no screen is opened.
                if (!(UserManager(fragment.context).isLoggedIn)) {
                    AppHelpers.showSnackbar(fragment, fragment.getString(R.string.alert_chat_must_be_login))
                } else {
                    fragment.resultLauncher?.launch(
                        Intent(fragment.requireContext(), AdminGalleryActivity::class.java).also { gallery_intent ->
                            if (UserManager.isAdminUser()) {
                                gallery_intent.putExtra("type", 0)
                                gallery_intent.putExtra("albumId", fragment.albumId)
                            } else {
                                gallery_intent.putExtra("albumId", fragment.albumId)
                                gallery_intent.putExtra("type", 1)
                            }
                        }, null
                    )
                    // The slide transition runs even if resultLauncher is null and nothing was
                    // launched.
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }

            16 -> {
                val fragment = owner as NewsFragment
                // A null activityLauncher skips the launch silently, but the transition below
                // still runs.
                fragment.activityLauncher?.launch(Intent(fragment.activity, AdminNewsActivity::class.java), null)
                fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }

            17 -> {
                val fragment = owner as PartnerDetailFragment
                // The address falls back to an empty string when there is no partner or the
                // partner has no email.
                val email = if ((fragment.partner) != null) (fragment.partner?.email ?: "") else ""
                val conferenceName: String = DatabaseHelper.getStaticConferenceInfo().name
                AppHelpers.sendEmail(fragment, email, conferenceName)
            }

            18 -> {
                val fragment = owner as PhotoBoothFragment
                // The photo booth view model decides what the click does.
                fragment.getViewModel().onActionClicked()
            }

            19 -> {
                val fragment = owner as RegisterFragment2
                val privacy_intent = Intent(fragment.activity, PrivacyPolicyActivity::class.java)
                // Throws if the application instance has not been set.
                val app = MKApp.instance!!
                val privacyInfo = app.getDatabaseHelper().getPrivacyInfo()
                // The text extra falls back to fragment.lastPath when there is no privacy record
                // or its policy is null.
                privacy_intent.putExtra("text", privacyInfo?.privacyPolicy ?: fragment.lastPath)
                fragment.startActivity(privacy_intent)
                fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }

            20 -> {
                val fragment = owner as StaticPageFragment
                // Hands the click to the fragment's own gallery opener.
                fragment.openGallery()
            }

            21 -> {
                val fragment = owner as WallFragment
                // Checks run in order: signed in, no curfew message, and no post already being
                // sent; a click while isLoading is true does nothing.
                if ((fragment.userSession?.getUserProfile() == null)) {
                    val alert_chat_must_be_login = fragment.getString(R.string.alert_chat_must_be_login)
                    AppHelpers.showSnackbar(fragment, alert_chat_must_be_login, fragment.binding?.contentLayout)
                } else {
                    // The curfew message comes from the app config with argument 1, and any
                    // non-empty value blocks posting and is shown as the snackbar text.
                    val curfewMessage = fragment.getAppConfig()?.getCurfewMessage(fragment.activity, 1)
                    if (!(TextUtils.isEmpty(curfewMessage))) {
                        AppHelpers.showSnackbar(fragment, curfewMessage ?: "", fragment.binding?.contentLayout)
                    } else if (!(fragment.isLoading)) {
                        // The trim drops leading and trailing characters up to and including
                        // space, so "  hi \n" becomes "hi".
                        val message = AppUtils.getTextOrEmpty(fragment.binding?.messageInput).trim { it <= ' ' }
                        // Nothing to post: no text and no attachment
                        if (TextUtils.isEmpty(message) && fragment.attachmentPath == null) {
                            return
                        }
                        // The limit is exclusive of 1024, so a 1024-character message is sent and
                        // a 1025-character one is rejected.
                        if ((message.length) > 1024) {
                            val error_message_to_long = fragment.getString(R.string.error_message_to_long)
                            AppHelpers.showSnackbar(fragment, error_message_to_long, fragment.binding?.contentLayout)
                        } else {
                            AppHelpers.hideKeyboard(fragment)
                            // isLoading is set and the send button, attach button and input are
                            // disabled before sendPost, which blocks a second post while the
                            // upload runs.
                            fragment.isLoading = true
                            fragment.binding?.sendButton?.visibility = View.INVISIBLE
                            fragment.binding?.attachButton?.setEnabled(false)
                            fragment.binding?.messageInput?.setEnabled(false)
                            fragment.binding?.progressBar?.visibility = View.VISIBLE
                            // Each attachment path becomes a File only when set, and the text is
                            // read and trimmed again from the input; UploadCallback built from the
                            // fragment receives the upload's outcome.
                            fragment.wallManager?.sendPost(
                                if ((fragment.attachmentPath != null)) File(fragment.attachmentPath!!) else null,
                                if ((fragment.attachmentFilePath != null)) File(fragment.attachmentFilePath!!) else null,
                                AppUtils.getTextOrEmpty(fragment.binding?.messageInput).trim { it <= ' ' },
                                UploadCallback(fragment)
                            )
                        }
                    }
                }
            }

            22 -> {
                val activity = owner as MeetingActivity
                // With no place selected the click does nothing.
                if ((activity.selectedPlace) != null) {
                    val place_intent = Intent(activity, GalleryDetailActivity::class.java)
                    // The place's colorHex goes into the photo field of a new ContestCampaign,
                    // which is passed as the "photo" extra.
                    place_intent.putExtra("photo", ContestCampaign().also { agenda_item ->
                        agenda_item.photo = activity.selectedPlace?.colorHex
                    })
                    activity.startActivity(place_intent, null as Bundle?)
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
                }
            }

            23 -> {
                val activity = owner as MeetingPreviewActivity
                // Only meetingStatus 1 picks the cancel text; any other status, or a null meeting,
                // picks the reject text.
                val message: String = activity.getString(
                    if ((activity.meeting?.meetingStatus) == 1) R.string.dialog_cancel_meeting else R.string.dialog_reject_meeting
                )
                // MeetingStateUpdater built from this activity is the dialog's action, paired with
                // the no and yes labels.
                activity.showMessageDialog(
                    null, message,
                    activity.getString(R.string.no), activity.getString(R.string.yes), MeetingStateUpdater(activity), null, null
                )
            }

            24 -> {
                val fragment = owner as MeetingsFragment
                // Login is read from a new UserManager for the fragment's activity, so a
                // signed-out user gets a snackbar and nothing opens.
                if (!(UserManager(fragment.activity).isLoggedIn)) {
                    AppHelpers.showSnackbar(fragment, fragment.getString(R.string.alert_chat_must_be_login))
                } else {
                    (Intent(fragment.activity, MeetingActivity::class.java).also { meeting_intent ->
                        meeting_intent.putExtra("TIME_SLOTS_POSITION", fragment.binding?.timeSlotsPager?.getCurrentItem())
                    }).also { intent ->
                        fragment.permissionLauncher?.launch(intent, null)
                    }
                    // The transition runs even if permissionLauncher is null and no activity
                    // starts.
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }

            else -> {
                // Every caseId not handled above, including negative ones, lands here, so the
                // owner must be a ChooserSheet; its listener gets the fixed option code 111101,
                // and a null listener makes the click do nothing.
                val sheet = owner as ChooserSheet
                sheet.listener?.onOptionSelected(sheet, 111101)
            }
        }
    }
}
