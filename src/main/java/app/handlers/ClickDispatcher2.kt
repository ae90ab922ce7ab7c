/*
 * Routes click events from many screens, adapters, sheets and fragments through one listener
 * class, choosing the behaviour by an integer action code fixed at construction. Each branch casts
 * the stored target to the one type it expects, reads that object's fields or view binding,
 * validates input where needed and then calls back into the target or into a manager obtained from
 * the application singleton. Network work is handed off with callback objects built around the
 * same target, so results return to that screen after the click handler has finished. Target and
 * action must be paired correctly by whoever creates the listener.
 */
package app.handlers

import androidx.core.content.ContextCompat
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.FileProvider
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.account.UserManager
import app.adapters.HotelAdapter
import app.adapters.QuestionsAdapter
import app.adapters.TagCheckBoxAdapter
import app.dialog.NotificationSheet
import app.fragments.BusinessCardFragment
import app.fragments.GalleryFragment
import app.fragments.PartnerDetailFragment
import app.fragments.PushFragment
import app.listeners.hideKeyboard
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import app.meeting2.MeetingAddCallback
import app.meeting2.MeetingChangeCallback
import app.meeting2.MeetingRequestCallback
import app.meetings.MeetingAdapter
import app.model.Reward
import app.model.Hotel
import app.nav.AppHelpers
import app.util.AppUtils.getTextOrEmpty
import talrolia.ChooserSheet
import talrolia.FileUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import java.io.FileWriter
import java.util.regex.Pattern
import org.json.JSONObject
import text.StringUtils

/**
 * Holds an arbitrary target plus an action code; a target whose runtime type does not match the
 * branch chosen by action fails with a ClassCastException at the first cast in onClick.
 */
class ClickDispatcher2(val target: Any, val action: Int) :
    View.OnClickListener {
    /**
     * Each branch is self-contained and returns without sharing state with other branches; any
     * action value outside 0 to 19 falls to the final branch, which expects a ChooserSheet.
     */
    override fun onClick(view: View) {
        when (action) {
            // Clears all four field errors before validating so messages from a previous attempt
            // never remain. Every check runs before deciding, so all failing fields are marked at
            // once. Example: empty first name, email "abc", empty phone gives a required error on
            // first name and an invalid-email error, while the either-email-or-phone rule is
            // skipped because email is not empty.
            0 -> {
                val activity = target as BusinessCardActivity
                activity.hideKeyboard()
                val binding = activity.binding
                binding.firstNameLayout.error = null
                binding.lastNameLayout.error = null
                binding.emailLayout.error = null
                binding.phoneLayout.error = null
                var cancel = false
                if (getTextOrEmpty(binding.firstNameField).isEmpty()) {
                    binding.firstNameLayout.error = activity.getString(R.string.required_field)
                    cancel = true
                }
                if (getTextOrEmpty(binding.lastNameField).isEmpty()) {
                    binding.lastNameLayout.error = activity.getString(R.string.required_field)
                    cancel = true
                }
                // Email and phone are only required together: the shared error is set on both
                // layouts only when both are empty.
                if (getTextOrEmpty(binding.emailField).isEmpty()) {
                    if (getTextOrEmpty(
                            binding.phoneField
                        ).isEmpty()
                    ) {
                        binding.emailLayout.error =
                            activity.getString(R.string.required_field_email_or_phone)
                        binding.phoneLayout.error =
                            activity.getString(R.string.required_field_email_or_phone)
                        cancel = true
                    }
                }
                // Format is checked only for a non-empty email, so a card with just a phone number
                // passes.
                if (getTextOrEmpty(binding.emailField).isNotEmpty()) {
                    if (!StringUtils.isValidEmail(getTextOrEmpty(binding.emailField))) {
                        binding.emailLayout.error = activity.getString(R.string.error_invalid_email)
                        cancel = true
                    }
                }
                // The progress dialog is shown before the update request; the
                // BusinessCardCallback3 built around the activity receives the result of the
                // update.
                if (!cancel) {
                    activity.showDialogById(R.string.in_progress)
                    val json = JSONObject()
                    json.put("firstName", getTextOrEmpty(binding.firstNameField))
                    json.put("lastName", getTextOrEmpty(binding.lastNameField))
                    json.put("company", getTextOrEmpty(binding.companyField))
                    json.put("title", getTextOrEmpty(binding.titleField))
                    json.put("contactEmail", getTextOrEmpty(binding.emailField))
                    json.put("contactPhone", getTextOrEmpty(binding.phoneField))
                    json.put("update", binding.updateCheckBox.isChecked)
                    val sessionManager = UserManager(activity)
                    sessionManager.updateUser(json, BusinessCardCallback3(activity))
                }
            }
            1 -> {
                val activity = target as LoginActivity
                activity.clearErrors()
                val binding = activity.binding
                var text = getTextOrEmpty(binding.inputField)
                // The input counts as a phone number when the whole text matches this pattern: an
                // optional plus with one to three digits and optional space, three digits
                // optionally in parentheses, then three and four digits with optional dash, space
                // or dot separators. For example "+48 (123) 456-7890" and "123.456.7890" match,
                // while "12345" does not.
                val pattern = Pattern.compile("^(\\+\\d{1,3}( )?)?((\\(\\d{3}\\))|\\d{3})[- .]?\\d{3}[- .]?\\d{4}$")
                val matcher = pattern.matcher(text)
                // Phone numbers go to requestCode with 1, valid emails with 0; anything else sets
                // a required error on the input and focuses it.
                if (matcher.find()) {
                    activity.requestCode(1, text)
                } else if (!StringUtils.isValidEmail(text)) {
                    binding.inputLayout.error = activity.getString(R.string.error_field_required)
                    binding.inputField.requestFocus()
                } else {
                    activity.requestCode(0, text)
                }
            }
            2 -> {
                val activity = target as ProductDetailActivity
                activity.registerProduct(activity.product, activity.productCode)
            }
            3 -> {
                val activity = target as ProfileActivity
                // A null userSession skips the login check, so loading proceeds; only a present
                // session that reports logged out shows the snackbar.
                if (activity.userSession != null && !activity.userSession!!.isLoggedIn()) {
                    val msg = activity.getString(R.string.alert_chat_must_be_login)
                    activity.showSnackbarOnContent(msg)
                } else {
                    val loading = activity.getString(R.string.loading)
                    activity.showDialog(loading)
                    val app = MKApp.instance!!
                    val chatManager = app.getChatManager()
                    // The loading dialog is raised before the request, and ProfileApiCallback
                    // receives the loaded meetings for this activity.
                    chatManager.loadIntegratedMeetings(ProfileApiCallback(activity))
                }
            }
            4 -> {
                val activity = target as SpeakerActivity
                val presenter = activity.presenter
                // Same rule as the profile branch: a null presenter lets the load go ahead.
                if (presenter != null && !presenter.isLoggedIn()) {
                    val msg = activity.getString(R.string.alert_chat_must_be_login)
                    activity.showSnackbarOnContent(msg)
                } else {
                    val loading = activity.getString(R.string.loading)
                    activity.showDialog(loading)
                    val app = MKApp.instance!!
                    val conferenceManager = app.getConferenceManager()
                    // Conference data is requested for the current user's groups, and
                    // SpeakerCallback receives the result.
                    conferenceManager.loadForGroups(
                        UserManager.getUserGroupsArray(),
                        SpeakerCallback(activity)
                    )
                }
            }
            5 -> {
                val activity = target as SplashActivity
                activity.hideKeyboard()
                val binding = activity.binding
                val code = getTextOrEmpty(binding.codeField)
                // A non-empty code is sent; an empty one only plays the shake animation on the
                // layout and sends nothing.
                if (code.isNotEmpty()) {
                    activity.sendCode(code)
                } else {
                    val shake = AnimationUtils.loadAnimation(
                        activity.applicationContext, R.anim.shake
                    )
                    binding.codeLayout.startAnimation(shake)
                }
            }
            6 -> {
                val activity = target as WallMessageActivity
                activity.updateCommentsLayout()
                // The clicked view is hidden only when it is an extended floating action button;
                // other views are left visible.
                val fab = view as? ExtendedFloatingActionButton
                fab?.hide()
            }
            7 -> {
                val adapter = target as HotelAdapter
                // The row view's tag must hold the Hotel for that row, or the cast fails.
                adapter.onItemClick(view.tag as Hotel)
            }
            8 -> {
                val adapter = target as QuestionsAdapter
                // Votes are forwarded only when a listener is attached, with the Reward stored in
                // the view's tag.
                if (adapter.listener != null) {
                    adapter.listener!!.onVote(view.tag as Reward)
                }
            }
            9 -> {
                val adapter = target as TagCheckBoxAdapter
                val viewHolder = view.tag as TagCheckBoxAdapter.TagViewHolder
                // Disabled check boxes ignore clicks. The check box state is flipped by hand, the
                // matching adapter item is updated to the same value, and then the selection
                // listener is told, in that order so the listener sees the new item state.
                if (viewHolder.checkBox.isEnabled) {
                    val checked = !viewHolder.checkBox.isChecked
                    viewHolder.checkBox.isChecked = checked
                    // the check box tag holds the item position as text
                    adapter.getItem(Integer.parseInt(viewHolder.checkBox.tag as String?)).isSelected = checked
                    adapter.selectionListener.notifySelectionChanged()
                }
            }
            10 -> {
                val activity = target as AdminGalleryActivity
                // The picker opens only below the album limit; otherwise a snackbar explains the
                // limit and nothing is picked.
                if (!activity.isLimitReached()) {
                    activity.photoHelper.launchPicker()
                } else {
                    val msg = activity.getString(R.string.error_album_limit)
                    activity.showSnackbar(msg)
                }
            }
            11 -> {
                val sheet = target as NotificationSheet
                // The selection callback runs before the sheet is dismissed.
                sheet.onTimeSelected(30)
                sheet.dismiss()
            }
            12 -> {
                val fragment = target as BusinessCardFragment
                // Builds one vCard 3.0 entry per business card in a file named contacts.vcf. The
                // file is created and closed even when the card list is null, in which case an
                // empty file is shared.
                val file = FileUtils.getFile(fragment.activity, "contacts.vcf")
                val fileWriter = FileWriter(file)
                val cards = fragment.businessCards
                if (cards != null) {
                    for (card in cards) {
                        fileWriter.write("BEGIN:VCARD\r\n")
                        fileWriter.write("VERSION:3.0\r\n")
                        // N lists last name then first name separated by a semicolon, while FN
                        // joins them with a space; lines end with CRLF.
                        fileWriter.write("N:" + card.lastName + ";" + card.firstName + "\r\n")
                        fileWriter.write("FN:" + card.firstName + " " + card.lastName + "\r\n")
                        // Company, title, phone and email lines are written only when the value is
                        // neither null nor empty, so a card with only names yields five lines.
                        if (!card.company.isNullOrEmpty()) {
                            fileWriter.write("ORG:" + card.company + "\r\n")
                        }
                        if (!card.jobTitle.isNullOrEmpty()) {
                            fileWriter.write("TITLE:" + card.jobTitle + "\r\n")
                        }
                        if (!card.phone.isNullOrEmpty()) {
                            fileWriter.write("TEL;TYPE=WORK,VOICE:" + card.phone + "\r\n")
                        }
                        if (!card.email.isNullOrEmpty()) {
                            fileWriter.write("EMAIL;TYPE=PREF,INTERNET:" + card.email + "\r\n")
                        }
                        fileWriter.write("END:VCARD\r\n")
                    }
                }
                fileWriter.close()
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // FileProvider builds a content URI under the authority application id plus
                // ".provider", which must match a provider the app declares, or getUriForFile
                // throws.
                val contentUri = FileProvider.getUriForFile(fragment.requireActivity(), pl.mkonferencja.optometria.BuildConfig.APPLICATION_ID + ".provider", file)
                intent.type = "message/rfc822"
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                // The send intent is wrapped in a chooser titled with the share string so the user
                // picks the receiving app.
                fragment.startActivity(
                    Intent.createChooser(
                        intent,
                        fragment.getString(R.string.share)
                    )
                )
            }
            13 -> {
                val fragment = target as GalleryFragment
                // The view's tag supplies the image string; the third argument is true only when
                // the second tag equals "save", and false when that tag is missing or holds
                // anything else.
                fragment.shareImage(
                    fragment.context, view.tag as String,
                    view.getTag(1234512345) as? String == "save"
                )
            }
            14 -> {
                val fragment = target as NavigationDrawerFragment
                // Scrolls to the last item; with a null adapter the count defaults to 0 and the
                // position passed is -1.
                fragment.binding?.recyclerView?.smoothScrollToPosition((fragment.adapter?.itemCount ?: 0) - 1)
            }
            15 -> {
                val fragment = target as PartnerDetailFragment
                val app = MKApp.instance!!
                val configuration = app.currentConferenceState
                // Uses the conference's primary color when a conference state exists, otherwise
                // the app's primary color resource.
                val color = configuration?.primaryColor ?: ContextCompat.getColor(
                    MKApp.instance!!,
                    R.color.primary
                )
                AppHelpers.openCustomTab(
                    fragment, color,
                    fragment.partner?.website
                )
            }
            16 -> {
                val fragment = target as PushFragment
                val intent = Intent(fragment.activity, AdminPushActivity::class.java)
                // Launch happens only with a launcher present, yet the slide transition is applied
                // whenever the activity exists, independently of the launch.
                if (fragment.activityLauncher != null) {
                    fragment.activityLauncher!!.launch(intent, null)
                }
                if (fragment.activity != null) {
                    fragment.activity!!.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
            }
            17 -> {
                val activity = target as MeetingActivity
                // A non-null meeting means an existing meeting is being changed; otherwise a new
                // invitation is built, which needs a chosen participant.
                if (activity.meeting != null) {
                    activity.hideKeyboard()
                    val binding = activity.binding
                    // Changing requires name, note, phone and email all non-empty and at least one
                    // place loaded; either failure shows the same fill-all-data snackbar and
                    // returns.
                    if (TextUtils.isEmpty(binding.nameField.text) || TextUtils.isEmpty(binding.noteField.text) || TextUtils.isEmpty(
                            binding.phoneField.text
                        ) || TextUtils.isEmpty(binding.emailField.text)
                    ) {
                        val msg = activity.getString(R.string.fill_all_data)
                        activity.showSnackbarOnContent(msg)
                        return
                    }
                    val places = activity.places
                    if (places == null || places.size == 0) {
                        val msg = activity.getString(R.string.fill_all_data)
                        activity.showSnackbarOnContent(msg)
                        return
                    }
                    // The category id comes from the place at the spinner's selected position, so
                    // places and spinner entries must line up.
                    val categoryId = places!!.get(binding.categorySpinner.selectedItemPosition).id
                    val app = MKApp.instance!!
                    val chatManager = app.getChatManager()
                    activity.showDialogById(R.string.sending)
                    // times are sent in seconds, rounded down to the full minute
                    chatManager.changeMeeting(
                        activity.meeting!!.id,
                        (getTextOrEmpty(binding.emailField) as CharSequence).trim().toString(),
                        (activity.startDate!!.timeInMillis / 1000 / 60 * 60).toInt(),
                        (activity.endDate!!.timeInMillis / 1000 / 60 * 60).toInt(), categoryId, 2,
                        MeetingChangeCallback(activity, chatManager)
                    )
                } else if (activity.participant == null) {
                    val msg = activity.getString(R.string.choose_participant)
                    activity.showSnackbarOnContent(msg)
                } else {
                    val binding = activity.binding
                    // The name is mandatory only when an app config exists with meetingType 0;
                    // with any other config or none, an empty name still passes this check.
                    if (!TextUtils.isEmpty(binding.nameField.text)
                        || !(activity.getAppConfig() != null && activity.getAppConfig()!!.meetingType == 0)
                    ) {
                        // An empty email, or a failed name check, falls through to the
                        // fill-all-data snackbar after this block.
                        if (!TextUtils.isEmpty(binding.emailField.text)) {
                            // A start after the end marks the phone field with an error and stops
                            // before any request.
                            if (activity.startDate!!.after(activity.endDate)) {
                                binding.phoneField.error = activity.getString(R.string.error)
                                return
                            }
                            val places = activity.places
                            // Only a non-null empty list is rejected here; with meetingType 1 the
                            // category is -1 and the places list is not read.
                            if (places != null && places.size == 0) {
                                val msg = activity.getString(R.string.fill_all_data)
                                activity.showSnackbarOnContent(msg)
                                return
                            }
                            val categoryId =
                                if (activity.getAppConfig() != null && activity.getAppConfig()!!.meetingType == 1) -1 else places!![binding.categorySpinner.selectedItemPosition].id
                            val app = MKApp.instance!!
                            val chatManager = app.getChatManager()
                            activity.showDialogById(R.string.sending)
                            val participant = if (activity.participant == null) 0 else activity
                                .participant!!.id
                            // Times use the same rounding as the change request, for example
                            // 1700000059999 ms gives 1700000059 s, then 28333334 minutes, then
                            // 1700000040 s.
                            chatManager.inviteToMeeting(
                                participant,
                                getTextOrEmpty(binding.emailField).trim { it <= ' ' },
                                (activity.startDate!!.timeInMillis / 1000 / 60 * 60).toInt(),
                                (activity.endDate!!.timeInMillis / 1000 / 60 * 60).toInt(), categoryId,
                                MeetingAddCallback(activity)
                            )
                            return
                        }
                    }
                    val msg = activity.getString(R.string.fill_all_data)
                    activity.showSnackbarOnContent(msg)
                }
            }
            18 -> {
                val activity = target as MeetingPreviewActivity
                // The curfew message is requested only when an app config exists; a non-empty
                // message takes priority over the login check and stops the request.
                val message = if (activity.getAppConfig() != null) activity
                    .getAppConfig()!!.getCurfewMessage(
                        activity.applicationContext,
                        2
                    ) else null
                if (!TextUtils.isEmpty(message)) {
                    activity.showSnackbarOnContent(if (message != null) message else "")
                } else if (activity.apiService.userProfile == null) {
                    val alert = activity.getString(R.string.alert_chat_must_be_login)
                    activity.showSnackbarOnContent(alert)
                } else {
                    activity.showDialogById(R.string.loading)
                    val app = MKApp.instance!!
                    val conferenceManager = app.getConferenceManager()
                    conferenceManager.loadForGroups(
                        UserManager.getUserGroupsArray(),
                        MeetingRequestCallback(activity)
                    )
                }
            }
            19 -> {
                val viewHolder = target as MeetingAdapter.ViewHolder
                // Clicks are ignored while the holder has no adapter position (-1).
                if (viewHolder.adapterPosition != -1) {
                    viewHolder.listener.onItemClick(viewHolder.adapterPosition)
                }
            }
            else -> {
                // Reports option 1101 to the sheet's listener, passing the sheet itself, and does
                // nothing when no listener is set.
                val sheet = target as ChooserSheet
                if (sheet.listener != null) {
                    sheet.listener!!.onOptionSelected(sheet, 1101)
                }
            }
        }
    }
}
