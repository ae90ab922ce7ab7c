/*
 * Turns clicks into actions chosen by an integer code, for many different screens, using one
 * listener class. The constructor stores an untyped target and a code. When onClick runs, the code
 * selects a branch, and that branch casts the target to the type it expects. The work is then done
 * immediately in that branch: validating and sending a login, confirming an article vote, opening
 * photos, showing date pickers or sending feedback. Codes with no branch of their own, such as 1
 * or anything above 20, reach the else branch, which assumes a ChooserSheet.
 */
package app.handlers

import admin.push.listeners.AdminPushDateListener
import android.app.DatePickerDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.account.LoginResponseHandler
import app.account.UserManager
import app.adapters.GalleryAdapter
import app.adapters.MaterialsAdapter
import app.dialog.BidDialog
import app.dialog.NotificationSheet
import app.fragments.AboutFragment
import app.fragments.ConferenceInfoFragment
import app.fragments.FeedbackCallback
import app.fragments.FeedbackFragment
import app.fragments.MapsFragment
import app.fragments.PartnerDetailFragment
import app.fragments.PhotoBoothFragment
import app.fragments.StaticPageFragment
import app.listeners.hideKeyboard
import app.listeners.openLink
import app.listeners.showLongToast
import app.listeners.showMessageDialog
import app.listeners.showSnackbarOnContent
import app.meeting2.MeetingDateListener
import app.meeting2.MeetingsFragment
import app.nav.AppHelpers
import transition.SharedElementOptions
import app.util.AppUtils
import text.StringUtils
import talrolia.ChooserSheet
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity
import app.model.ContestCampaign
import app.model.Event
import app.model.AgendaAttachment
import java.util.Calendar
import java.util.TimeZone
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

/**
 * The caller must pair each target with the code whose branch casts it correctly. A mismatch is
 * not caught when the listener is built; it throws ClassCastException on the first click.
 */
class ClickDispatcher(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> (target as ActivityDetailActivity).signUpForActivity(target.activity)
            2 -> {
                // Earlier field errors are cleared first, so the screen shows only the errors from
                // this attempt.
                val a = target as LoginActivity
                a.clearErrors()
                a.hideKeyboard()
                a.binding.inputLayoutEmail.error = null
                a.binding.inputLayoutPassword.error = null
                // This is a var because in input mode 0 a default domain may be appended, and the
                // changed value is what gets sent as the username.
                var email = AppUtils.getTextOrEmpty(a.binding.editTextEmail).trim()
                val password = AppUtils.getTextOrEmpty(a.binding.editTextPassword).trim()
                val pinCode = AppUtils.getTextOrEmpty(a.binding.editTextPin).trim()
                var cancel = false
                var focusView: View? = null
                // An empty password does not return at once. It sets cancel and keeps checking, so
                // several field errors can show together, and focus goes to the last failing field
                // that was checked.
                if (TextUtils.isEmpty(password)) {
                    a.binding.inputLayoutPassword.error =
                        a.getString(R.string.error_field_required)
                    focusView = a.binding.editTextPassword
                    cancel = true
                }
                if (a.inputMode == 0) {
                    if (!email.contains("@")) {
                        // no domain given, add the default one
                        email += "@login.example"
                    }
                    if (!StringUtils.isValidEmail(email)) {
                        a.binding.inputLayoutEmail.error =
                            a.getString(R.string.error_invalid_email)
                        focusView = a.binding.editTextEmail
                        cancel = true
                    }
                } else if (a.inputMode == 1) {
                    // Mode 1 returns at the first phone error. That skips the PIN check and the
                    // focus request, although a password error set above stays visible. An empty
                    // field passes both phone checks.
                    if (a.binding.editTextEmail.length() > 0) {
                        if (!AppUtils.getTextOrEmpty(a.binding.editTextEmail).contains("+")) {
                            a.binding.inputLayoutEmail.error =
                                a.getString(R.string.alert_wrong_phone_code)
                            a.binding.editTextEmail.requestFocus()
                            return
                        }
                    }
                    // Lengths 1 to 8 are rejected. For example, "+4812" (length 5) fails here,
                    // while a 12-character "+48123456789" passes.
                    if (1 <= a.binding.editTextEmail.length() && a.binding.editTextEmail.length() < 9) {
                        a.binding.inputLayoutEmail.error =
                            a.getString(R.string.alert_wrong_phone)
                        a.binding.editTextEmail.requestFocus()
                        return
                    }
                } else {
                    // A phone number here needs a "+" and a length of at least 9, because the
                    // negated range excludes 0 to 8. The email value is only trimmed in this mode,
                    // so a valid address or a valid-looking phone number is accepted.
                    val isPhone = AppUtils.getTextOrEmpty(a.binding.editTextEmail).contains("+")
                            && !(0 <= a.binding.editTextEmail.length() && a.binding.editTextEmail.length() < 9)
                    if (!StringUtils.isValidEmail(email) && !isPhone) {
                        a.binding.inputLayoutEmail.error =
                            a.getString(R.string.email_or_phone_incorrect)
                        a.binding.editTextEmail.requestFocus()
                        return
                    }
                }
                // login modes 4 and 5 also need the PIN
                if ((a.loginMode == 4 || a.loginMode == 5) && TextUtils.isEmpty(pinCode)) {
                    a.binding.inputLayoutPin.error =
                        a.getString(R.string.error_field_required)
                    focusView = a.binding.editTextPin
                    cancel = true
                }
                // If any collected check failed, no request is sent and the last flagged field
                // gets focus.
                if (cancel) {
                    focusView?.requestFocus()
                } else {
                    // This throws if the application instance is not set. The session id is read
                    // once here and passed to both the callback and the response handler.
                    val app = MKApp.instance!!
                    val session = app.getSessionManager().sessionId
                    val message = a.getString(R.string.login_loader)
                    a.showDialog(message)
                    // The same loginMode test that made the PIN required marks the login as SSO
                    // for the callback and the handler.
                    val isSso = a.loginMode == 4 || a.loginMode == 5
                    val um = UserManager(a)
                    val callback = LoginRequestCallback(session, isSso, um, pinCode, a, email)
                    val body = JSONObject()
                    // A JSON failure is only printed, and the request is still sent with whatever
                    // the body holds.
                    try {
                        body.put("username", email)
                        body.put("password", password)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The endpoint is built from the session manager's base URL, so it follows
                    // whichever server that manager is set to.
                    val call = um.postRequest(
                        MKApp.instance!!.getSessionManager().baseUrl + "/api/1/secured/login_check",
                        body
                    )
                    val handler = LoginResponseHandler(um, callback, isSso, session)
                    // The call is queued asynchronously. The loader shown above stays up until the
                    // handler and callback deal with the response.
                    call.enqueue(handler)
                }
            }
            3 -> {
                val activity = target as NewsDetailActivity
                // This throws if the activity has no article loaded. The id is read before the
                // login check.
                val article = activity.article!!
                val articleId = article.id
                val um = UserManager(activity)
                // Voting needs a logged-in user. Otherwise only a snackbar is shown and no dialog
                // opens.
                if (!um.isLoggedIn()) {
                    activity.showSnackbarOnContent(activity.getString(R.string.alert_chat_must_be_login))
                } else {
                    val listener = ArticleVoteAction(activity, articleId)
                    // ArticleVoteAction is passed as the listener, together with the article id,
                    // so the vote itself happens only through the dialog's callback.
                    activity.showMessageDialog(
                        null,
                        activity.getString(R.string.alert_payment_next),
                        activity.getString(R.string.no),
                        activity.getString(R.string.yes),
                        listener, null, null,
                        977
                    )
                }
            }
            4 -> {
                val activity = target as ProfileActivity
                // The profile image is the shared element, so the gallery screen animates from its
                // position.
                val options = SharedElementOptions.makeSceneTransition(activity, activity.binding.imageViewProfileImage).toBundle()
                val intent = Intent(activity, GalleryDetailActivity::class.java)
                // The photo is wrapped in a ContestCampaign because that is the object
                // GalleryDetailActivity receives under the "photo" extra.
                val item = ContestCampaign()
                // This throws if the profile is not loaded.
                item.photo = activity.profile!!.photo
                intent.putExtra("photo", item)
                activity.startActivity(intent, options)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
            }
            5 -> {
                val activity = target as UserActivity
                val text = activity.binding.editTextUserYoutube.text.toString()
                // Text containing "http" or "youtube" is used as a full link. Anything else, such
                // as "mychannel", is appended as a path to the YouTube base address.
                val url =
                    if (text.contains("http") || text.contains("youtube")) {
                        text
                    } else {
                        "https://www.youtube.com/$text"
                    }
                activity.openLink(url)
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val onItemClick = target as (Event?) -> Unit
                val tag = view.tag
                // A view whose tag is not an Event still calls the function, with null.
                if (tag is Event) {
                    onItemClick(tag)
                } else {
                    onItemClick(null)
                }
            }
            7 -> {
                val vh = target as GalleryAdapter.GalleryViewHolder
                // The holder reports NO_POSITION while its item is being removed or laid out, and
                // such clicks are dropped instead of passing -1 to the listener.
                if (vh.adapterPosition != RecyclerView.NO_POSITION) {
                    vh.listener?.onItemClick(view, vh.adapterPosition)
                }
            }
            8 -> {
                val mAdapter = target as MaterialsAdapter
                // The view tag must be an AgendaAttachment. A missing or different tag throws
                // here.
                mAdapter.callback.onDownload(view.tag as AgendaAttachment)
            }
            9 -> {
                val mActivity = target as AdminPushActivity
                // The default date is today in the activity's own time zone, not the device's time
                // zone.
                val cal =
                    Calendar.getInstance(TimeZone.getTimeZone(mActivity.timeZone))
                var year = cal[Calendar.YEAR]
                var month = cal[Calendar.MONTH]
                var day = cal[Calendar.DAY_OF_MONTH]
                val d = mActivity.pushDate
                // An existing push date takes priority, so reopening the picker shows the chosen
                // date. Calendar months are zero-based, as DatePickerDialog expects, so no offset
                // is needed.
                if (d != null) {
                    year = d[Calendar.YEAR]
                    month = d[Calendar.MONTH]
                    day = d[Calendar.DAY_OF_MONTH]
                }
                val dialog = DatePickerDialog(
                    mActivity,
                    AdminPushDateListener(mActivity),
                    year, month, day
                )
                dialog.show()
            }
            10 -> {
                // Each click raises the bid by one step of the dialog's current step value.
                val mAmount = (target as BidDialog).step
                (target as BidDialog).addAmount(mAmount)
            }
            11 -> {
                val sheet = target as NotificationSheet
                // The fixed choice of 5 is reported before the sheet closes.
                sheet.onTimeSelected(5)
                sheet.close()
            }
            12 -> {
                val f = target as AboutFragment
                // A fragment that is not attached has no activity, so the click is ignored instead
                // of crashing.
                if (f.activity != null) {
                    val intent = Intent(
                        f.activity!!,
                        OssLicensesMenuActivity::class.java
                    )
                    f.startActivity(intent, null)
                    f.activity
                        ?.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_from_center_to_left
                        )
                }
            }
            13 -> {
                val fr = target as ConferenceInfoFragment
                // The recipient and subject come from the stored static conference info, not from
                // what is on screen.
                val conference1 = DatabaseHelper.getStaticConferenceInfo()
                val emailAddress = conference1.socialEmail
                val conferenceName = conference1.name
                AppHelpers.sendEmail(fr, emailAddress, conferenceName)
            }
            14 -> {
                val fr = target as FeedbackFragment
                val email = AppUtils.getTextOrEmpty(fr.binding?.editTextEmail)
                // check if email is OK
                if (!StringUtils.isBlank(email) && !StringUtils.isValidEmail(email)) {
                    val activity = fr.activity
                    if (activity != null) {
                        activity.showLongToast(fr.getString(R.string.error_invalid_email))
                    }
                    return
                }
                val feedback =
                    AppUtils.getTextOrEmpty(fr.binding?.editTextFeedback)
                AppHelpers.hideKeyboard(fr)
                val message = fr.getString(R.string.sending)
                // Progress is shown before sending, and FeedbackCallback gets the fragment so it
                // can react to the result.
                fr.showProgress(message)
                fr.appManager.sendFeedback(feedback, email, FeedbackCallback(fr))
            }
            15 -> {
                val f = target as MapsFragment
                // The flag is true only when the keyed tag equals "save". A missing tag gives
                // false, and a missing path tag gives null.
                f.saveImage(f.context, view.tag as? String, view.getTag(1234512345) as? String == "save")
            }
            16 -> {
                val f = target as PartnerDetailFragment
                val state = MKApp.instance!!.getCurrentConferenceState()
                // If there is no conference state or no primary colour, the app's primary colour
                // resource is used.
                val color = state?.primaryColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
                AppHelpers.openCustomTab(f, color, f.partner?.website)
            }
            // The false argument selects one of PhotoBoothFragment's two modes. Its meaning is
            // defined there.
            17 -> (target as PhotoBoothFragment).saveOrShare(false)
            18 -> {
                val f = target as StaticPageFragment
                val item = ContestCampaign()
                // The static page's photo URL is wrapped the same way as the profile photo, so
                // GalleryDetailActivity can display it.
                item.photo = f.photoUrl
                if (f.activity != null) {
                    val intent = Intent(f.activity!!, GalleryDetailActivity::class.java)
                    intent.putExtra("photo", item)
                    f.startActivity(intent, null)
                    f.activity
                        ?.overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
                }
            }
            19 -> {
                val activity = target as MeetingActivity
                // A meeting cannot be scheduled before a participant is chosen, so the click stops
                // with a hint.
                if (activity.participant == null) {
                    activity.showSnackbarOnContent(activity.getString(R.string.choose_participant))
                    return
                }
                view.clearFocus()
                // Only a meetingType of exactly 0 opens the time slots screen. A null appConfig
                // compares as unequal, so it shows the date picker.
                if (activity.appConfig?.meetingType == 0) {
                    activity.openTimeSlots()
                } else {
                    val cal = Calendar.getInstance()
                    var year = cal[Calendar.YEAR]
                    var month = cal[Calendar.MONTH]
                    var day = cal[Calendar.DAY_OF_MONTH]
                    // As with push dates, an already chosen start date is used as the initial date
                    // instead of today.
                    val d = activity.startDate
                    if (d != null) {
                        year = d[Calendar.YEAR]
                        month = d[Calendar.MONTH]
                        day = d[Calendar.DAY_OF_MONTH]
                    }
                    val dialog = DatePickerDialog(
                        activity,
                        MeetingDateListener(activity), year, month, day
                    )
                    // 0 means no bound. With appConfig null no bound is set.
                    if ((activity.appConfig?.meetingDateFrom ?: 0L) != 0L) {
                        dialog.datePicker.minDate = activity.appConfig?.meetingDateFrom ?: 0L
                    }
                    if ((activity.appConfig?.meetingDateTo ?: 0L) != 0L) {
                        dialog.datePicker.maxDate = activity.appConfig?.meetingDateTo ?: -1L
                    }
                    // The picker's default title is removed, so only the calendar shows.
                    dialog.setTitle(null)
                    dialog.show()
                }
            }
            20 -> {
                val fragment = target as MeetingsFragment
                if (fragment.activity != null) {
                    val intent = Intent(
                        fragment.activity!!, MeetingTimeSlotsActivity::class.java
                    )
                    // The position is null when the binding or pager is missing, and it is still
                    // put under the key.
                    val position: Int? = fragment.binding?.viewPager?.currentItem
                    intent.putExtra("TIME_SLOTS_POSITION", position)
                    fragment.startActivity(intent, null)
                    fragment.activity
                        ?.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_from_center_to_left
                        )
                }
            }
            else -> {
                // Every other code ends here, including 1 and negative values. If the sheet has no
                // listener, the click does nothing.
                val chooserSheet = target as ChooserSheet
                // The sheet passes itself along with option 4101, so the listener can tell which
                // sheet the choice came from.
                chooserSheet.listener?.onOptionSelected(chooserSheet, 4101)
            }
        }
    }
}
