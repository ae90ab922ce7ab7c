/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance pairs a target
 * object with an integer action code, and onClick casts the target to the type that code expects
 * before running that screen's step: sending a chat or wall message, opening another activity,
 * toggling a text block, or showing a picker or choice dialog. The code and the target type must
 * match, or the cast throws ClassCastException at click time. Any code not listed falls to the
 * last branch, which needs a DateEditText target.
 */
package app.listeners

import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.adapters.AlbumAdapter
import app.adapters.StreamAdapter
import pl.mkonferencja.optometria.databinding.FeedbackBinding
import app.dates.DateUtils
import app.dialog.DismissClickListener
import app.dialog.NotificationSheet
import app.fragments.AboutFragment
import app.fragments.ChatFragment
import app.fragments.ConferenceInfoFragment
import app.fragments.FeedbackFragment
import app.fragments.HotelFragment
import app.fragments.PartnersFragment
import app.fragments.SurveyFragment
import app.handlers.WallMessageSendCallback
import app.meeting2.TimeSlotChoiceListener
import app.model.Campaign
import app.model.Partner
import app.nav.AppHelpers
import theme.AppTimeZone
import app.util.AppUtils
import admin.push.listeners.AdminPushTimeListener
import admin.push.listeners.SendPhotoTask
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.MapsActivity
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity
import pl.elnobex.mkonferencja.activities.RegisterActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity
import pl.elnobex.mkonferencja.view.DateEditText

/**
 * target is the receiver for the chosen action and is typed Any, so the action code alone decides
 * what type it must be.
 */
class ClickDispatcher(
    val target: Any,
    val action: Int,
) : View.OnClickListener {
    /**
     * Every branch acts on target; v is read only for its tags (codes 6 and 17) and to clear focus
     * (code 19).
     */
    override fun onClick(v: View) {
        when (action) {
            // Chat send checks run in order: a curfew message blocks sending, too-long text is
            // rejected, a pending attachment is sent as a File, and only then is plain text sent.
            12 -> {
                val fragment = target as ChatFragment
                // A non-empty curfew message stops the send and is shown anchored to the input
                // panel; null or empty lets it continue.
                val errorMessage = fragment.appConfig?.getCurfewMessage(fragment.activity, 2)
                if (!TextUtils.isEmpty(errorMessage)) {
                    AppHelpers.showSnackbarColor(fragment, errorMessage ?: "", anchor = fragment.binding?.panel)
                    return
                }
                val message = AppUtils.getTextOrEmpty(fragment.binding?.inputField).trim()
                // The length is taken after trimming, so 1024 characters pass, 1025 are rejected,
                // and surrounding whitespace never counts.
                if (message.length > 1024) {
                    AppHelpers.showSnackbar(fragment, fragment.getString(R.string.error_message_to_long), anchor = fragment.binding?.panel)
                    return
                }
                // This branch returns before the isSending check below, so that check applies only
                // to text-only sends.
                if (!TextUtils.isEmpty(fragment.pendingAttachment)) {
                    fragment.sendMessage(File(fragment.pendingAttachment!!))
                    return
                }
                if (TextUtils.isEmpty(fragment.binding?.inputField?.text) || fragment.isSending) {
                    return
                }
                fragment.sendMessage(null)
            }
            // Passes 10 to the sheet's time handler, then closes the sheet.
            10 -> {
                val sheet = target as NotificationSheet
                sheet.onTimeSelected(10)
                sheet.dismiss()
            }
            13 -> {
                val fragment = target as ConferenceInfoFragment
                // A detached fragment has no activity, so the click does nothing in that case.
                if (fragment.activity != null) {
                    val intent = Intent(fragment.activity!!, MapsActivity::class.java)
                    // The addresses extra is added only once the conference is loaded; otherwise
                    // MapsActivity starts without it.
                    if (fragment.conference != null) {
                        intent.putExtra("addresses", fragment.conference!!.addresses)
                    }
                    fragment.startActivity(intent, null)
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty)
                }
            }
            // Restarts at SplashActivity with showInput set to true.
            2 -> {
                val activity = target as EventSwitcherActivity
                val intent = Intent(activity.applicationContext, SplashActivity::class.java)
                intent.putExtra("showInput", true)
                activity.startActivity(intent)
            }
            // Copies the typed email and password, plus the login submode, privacy policy and
            // conference, into RegisterActivity's intent.
            3 -> {
                val activity = target as LoginActivity
                val intent = Intent(activity, RegisterActivity::class.java)
                intent.putExtra("email", AppUtils.getTextOrEmpty(activity.binding.emailInput))
                intent.putExtra("password", AppUtils.getTextOrEmpty(activity.binding.passwordInput))
                intent.putExtra("registerType", activity.loginSubmode)
                intent.putExtra("privacy", activity.privacyPolicy)
                intent.putExtra("conference", activity.conference)
                // Launching through resultLauncher returns the registration result to
                // LoginActivity; a null launcher starts nothing, but the transition line still
                // runs.
                activity.resultLauncher?.launch(intent, null)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }
            7 -> {
                val holder = target as StreamAdapter.StreamViewHolder
                // A maxLines value of 2 marks the collapsed state. Expanding sets 100 lines and
                // collapsing sets 2 again, so each click flips between the two.
                if (holder.detailsView.maxLines == 2) {
                    // A fresh drawable is loaded on every toggle and started only if it is an
                    // AnimatedVectorDrawable.
                    holder.moreButton.icon = ContextCompat.getDrawable(holder.root.context, R.drawable.ic_animated_arrow_down)
                    (holder.moreButton.icon as? AnimatedVectorDrawable)?.start()
                    holder.moreButton.text = holder.root.context?.getString(R.string.show_less)
                    holder.detailsView.maxLines = 100
                } else {
                    holder.moreButton.icon = ContextCompat.getDrawable(holder.root.context, R.drawable.ic_animated_arrow_up)
                    (holder.moreButton.icon as? AnimatedVectorDrawable)?.start()
                    holder.moreButton.text = holder.root.context?.getString(R.string.show_more)
                    holder.detailsView.maxLines = 2
                }
            }
            16 -> {
                val activity = target as NavigationDrawerFragment
                activity.openUserEditor()
            }
            14 -> {
                // The binding is cast as nullable, so a missing binding leaves the email field
                // untouched.
                val fragment = target as FeedbackFragment
                val binding = fragment.boundData as FeedbackBinding?
                binding?.editTextFeedbackEmail?.setText("")
            }
            5 -> {
                val activity = target as WallMessageActivity
                // As in chat, a non-empty curfew message is shown in place of posting.
                val message = activity.appConfig?.getCurfewMessage(activity.applicationContext, 1)
                if (!TextUtils.isEmpty(message)) {
                    activity.showSnackbar(message!!)
                } else {
                    // hasLoaded marks a post in flight; repeated clicks return here until
                    // something resets it.
                    if (activity.hasLoaded) {
                        return
                    }
                    val text = AppUtils.getTextOrEmpty(activity.binding.inputField).trim()
                    // Empty trimmed text returns before the flag is set, so the user can still
                    // type and retry.
                    if (TextUtils.isEmpty(text)) {
                        return
                    }
                    // The flag is set and the close button is swapped for the progress bar before
                    // the request, so the UI is blocked while it runs.
                    activity.hasLoaded = true
                    activity.binding.closeButton.visibility = View.INVISIBLE
                    (activity.binding.secondaryField as ProgressBar).visibility = View.VISIBLE
                    val wallManager = activity.wallManager ?: return
                    val callback = WallMessageSendCallback(activity)
                    // The callback receives the result of posting text to the wall message held in
                    // currentWallMessageId.
                    wallManager.postComment(WallMessageActivity.currentWallMessageId, text, callback)
                }
            }
            1 -> (target as ActivityDetailActivity).onActionButtonClick()
            6 -> {
                val adapter = target as AlbumAdapter
                // The clicked view's tag must hold the Campaign for this row.
                val item = v.tag as Campaign
                adapter.onAlbumSelected(item)
            }
            11 -> {
                val fragment = target as AboutFragment
                // The page opens with the config's primary color, or 0 when there is no config.
                AppHelpers.openCustomTab(fragment, fragment.appConfig?.primaryColor ?: 0, ConferenceSettings.forApp(MKApp.instance!!).url)
            }
            17 -> {
                val fragment = target as PartnersFragment
                var partner: Partner? = null
                // Only a Partner stored under R.id.buttonTag counts; a missing or other tag makes
                // the click do nothing.
                if (v.getTag(R.id.buttonTag) is Partner) {
                    partner = v.getTag(R.id.buttonTag) as Partner
                }
                if (partner != null) {
                    // The event is logged with the partner id before the details screen opens.
                    MKApp.instance!!.getSessionLogger().addEvent(7, 3, 2, partner.id)
                    val intent = Intent(fragment.activity, PartnerDetailsActivity::class.java)
                    intent.putExtra("partner", partner)
                    fragment.activity?.startActivity(intent)
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
            18 -> {
                val fragment = target as SurveyFragment
                // As with the map screen, this is skipped when the fragment is detached.
                if (fragment.activity != null) {
                    val intent = Intent(fragment.activity!!, SurveyResultsActivity::class.java)
                    fragment.startActivity(intent, null)
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
            19 -> {
                val activity = target as MeetingActivity
                // A participant must be chosen first.
                if (activity.participant == null) {
                    activity.showSnackbarOnContent(activity.getString(R.string.choose_participant))
                    return
                }
                // Meeting type 1 also needs a chosen day.
                if (activity.appConfig?.meetingType == 1 && activity.startDate == null) {
                    activity.showSnackbarOnContent(activity.getString(R.string.choose_day))
                    return
                }
                v.clearFocus();
                // Type 0 goes to the full time-slot screen; other types pick a slot from a dialog
                // limited to the chosen day.
                if (activity.appConfig?.meetingType != 0) {
                    val availabilities = java.util.ArrayList<Long>()
                    for (i in activity.pendingTimeSlots.indices) {
                        // Slots are stored in seconds and scaled to milliseconds for the day
                        // check, so a slot of 36000 is compared as 36,000,000 ms.
                        if (DateUtils.isSameDay(activity.startDate!!.timeInMillis, activity.pendingTimeSlots[i] * 1000L)) {
                            availabilities.add(activity.pendingTimeSlots[i].toLong())
                        }
                    }
                    if (availabilities.size == 0) {
                        activity.showSnackbarOnContent(activity.getString(R.string.alert_meeting_no_free_hours))
                        return
                    }
                    // Labels are formatted in the app time zone so they agree with the day check.
                    // The end is start plus pendingIndex seconds, so a 10:00 slot with
                    // pendingIndex 1800 reads "10:00 - 10:30".
                    val formatter = SimpleDateFormat("HH:mm")
                    formatter.timeZone = AppTimeZone.timeZone()
                    val slots: kotlin.Array<kotlin.String?> = kotlin.arrayOfNulls<kotlin.String>(availabilities.size)
                    for (i in availabilities.indices) {
                        slots[i] = formatter.format(Date(availabilities[i] * 1000)) + " - " + formatter.format(Date((availabilities[i].toInt() + activity.pendingIndex) * 1000L))
                    }
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.choose))
                    builder.setNegativeButton(activity.getString(R.string.cancel), DismissClickListener.SECOND)
                    // The listener gets both the labels and the raw second values, so a chosen
                    // index maps back to its slot.
                    builder.setItems(slots, TimeSlotChoiceListener(activity, slots, availabilities))
                    builder.show()
                } else activity.openTimeSlots()
            }
            4 -> {
                val activity = target as MapsActivity
                if (activity.address != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Builds a geo URI from latitude and longitude, with the encoded note as the
                    // query shown on the map.
                    intent.data = Uri.parse("geo:${activity.address?.latitude},${activity.address?.longitude}?q=${Uri.encode(activity.address?.note)}")
                    // The intent starts only if some installed app can handle it; otherwise the
                    // click does nothing.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    }
                }
            }
            15 -> {
                val fragment = target as HotelFragment
                val intent = Intent(Intent.ACTION_VIEW)
                // Uses the same geo URI form, built from the hotel address.
                intent.data = Uri.parse("geo:${fragment.hotel?.address?.latitude},${fragment.hotel?.address?.longitude}?q=${Uri.encode(fragment.hotel?.address?.note)}")
                // requireActivity throws if the fragment is no longer attached.
                if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                    fragment.startActivity(intent)
                }
            }
            20 -> {
                val activity = target as MeetingTimeSlotsActivity
                // Clears the selection only on the fragment of the current pager page; a null
                // entry is skipped.
                val timeSlotsFragment = activity.fragments[activity.binding.viewPager.getCurrentItem()]
                timeSlotsFragment?.clearSelection()
            }
            8 -> {
                val activity = target as AdminGalleryActivity
                // The send confirmation appears only while the send window is open; otherwise the
                // click does nothing.
                if (activity.isSendWindowOpen()) {
                    showMessageDialog(
                        activity, null, activity.getString(R.string.admin_send_photo),
                        activity.getString(R.string.no),
                        activity.getString(R.string.yes),
                        SendPhotoTask(activity), null, null,
                        977
                    )
                }
            }
            0 -> {
                // The target is a no-argument function such as the EmptyAction objects; the
                // generic cast is unchecked, so a wrong type fails only when back() is called.
                val back = target as Function0<Unit>
                back()
            }
            9 -> {
                val activity = target as AdminPushActivity
                var startMinute: Int
                var startHour: Int
                // The picker starts at pushDate's hour and minute, or at the next minute in the
                // activity's time zone when none is set.
                if (activity.pushDate != null) {
                    startHour = activity.pushDate!![Calendar.HOUR_OF_DAY]
                    startMinute = activity.pushDate!![Calendar.MINUTE]
                } else {
                    val calendar = Calendar.getInstance(TimeZone.getTimeZone(activity.timeZone))
                    // Adding a minute rolls the hour over, so 14:59 starts the picker at 15:00.
                    calendar.add(Calendar.MINUTE, 1) // next minute
                    startHour = calendar[Calendar.HOUR_OF_DAY]
                    startMinute = calendar[Calendar.MINUTE]
                }

                // time
                val listener = AdminPushTimeListener(activity)
                // The true argument shows the picker in 24-hour mode; AdminPushTimeListener
                // receives the chosen time.
                val dialog = TimePickerDialog(activity, listener, startHour, startMinute, true)
                dialog.show()
            }
            else -> DateEditText.showPicker(target as DateEditText)
        }
    }
}
