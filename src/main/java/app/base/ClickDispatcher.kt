package app.base

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.adapters.AgendaAdapter
import app.adapters.MaterialsAdapter
import app.adapters.StaticPageAdapter
import app.handlers.AgendaQuestionCallback2
import app.handlers.PaymentSyncTask
import app.handlers.UrlCheckThread
import app.listeners.hideKeyboard
import app.listeners.openLink
import app.listeners.showMessageDialog
import app.meeting2.SendMeetingReminderTask
import app.nav.AppHelpers
import app.player.bundle.PostRunnable
import app.tasks.ArticlesLoadCallback
import app.util.AppUtils
import app.dialog.AudioPlayerSheet
import app.dialog.BidDialog
import app.dialog.LoginRequiredDialog
import app.dialog.OpenVideoCallSheet
import app.fragments.ChatFragment
import app.fragments.PartnerDetailFragment
import app.fragments.PhotoBoothFragment
import app.fragments.RegisterFragment
import app.fragments.RegisterResponseListener
import app.fragments.StaticPageFragment
import app.fragments.WallFragment
import admin.push.listeners.DialogButtonListener
import admin.push.listeners.SendPushListener
import talrolia.ChooserSheet
import talrolia.JsonUtils
import app.model.Event
import app.model.AgendaAttachment
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.ParticipantsActivity
import pl.elnobex.mkonferencja.activities.PaymentActivity
import pl.elnobex.mkonferencja.activities.VideoWebActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.RegistrationApi
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

/**
 * Each instance is bound to one target object and one id. On a click, the id picks a branch, and
 * that branch casts the target to the type it needs. Any id outside 0 to 20 falls to the last
 * branch, so the target must match the type cast for its id, or the click throws
 * ClassCastException.
 */
class ClickDispatcher(
    private val target: Any,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            // If the activity has no connection client, the safe call turns this click into a
            // no-op.
            0 -> (target as BaseActivity).connectionClient?.connect()

            1 -> {
                val a = target as ActivityDetailActivity
                // The activity's current activity is passed back into its own sign-up method, so
                // the click always acts on the item the screen already shows.
                a.signUpForActivity(a.activity)
            }

            2 -> {
                val a = target as AgendaQuestionsActivity
                // The input is trimmed of every character at or below a space, so a message of
                // only spaces or control characters is never sent and nothing visible happens.
                AppUtils.getTextOrEmpty(a.binding.messageInput).let { text ->
                    val trimmed = text.trim { it <= ' ' }
                    if (!TextUtils.isEmpty(trimmed)) {
                        val id = a.agendaId
                        // The progress message is shown before the request starts.
                        // AgendaQuestionCallback2 holds the activity, so the result can be
                        // reported there.
                        a.showProgressMessage(a.getString(R.string.sending))
                        ConferenceSync(a).sendAgendaQuestion(id, trimmed.trim().toString(), AgendaQuestionCallback2(a))
                    }
                }
            }

            3 -> {
                val a = target as NewsDetailActivity
                // Both the article and its video string are asserted non-null, so a news item
                // without a video throws here instead of falling through.
                val item = a.article!!
                val m = item.video!!
                // The substring checks run in order: "mp3", then "vimeo", then "youtube". A URL
                // that contains both "mp3" and "vimeo" is therefore played as audio.
                if (m.contains("mp3")) {
                    val f = AudioPlayerSheet()
                    f.mMediaUrl = m
                    f.show(a.supportFragmentManager, "AudioPlayerDialogFragment")
                } else if (m.contains("vimeo")) {
                    val i = Intent(a, VideoWebActivity::class.java)
                    val data = "<iframe src=\"${
                        m.replace("https://vimeo.com/", "https://player.vimeo.com/video/")
                    }\" width=\"100%\" height=\"100%\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>"
                    i.putExtra("data", data)
                    a.startActivity(i, null)
                    a.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                } else if (m.contains("youtube")) {
                    a.openLink(m)
                } else {
                    // When the article has no link, the video string is opened directly. Otherwise
                    // a URL check runs in the background.
                    val url = a.article?.getLink()
                    if (TextUtils.isEmpty(url)) {
                        a.openVideo(m)
                    } else {
                        a.showProgressDialog(R.string.loading)
                        // The isShowingDetails flag lets the URL check thread start only once.
                        // Repeated clicks still show the progress dialog but never start a second
                        // thread.
                        if (!a.isShowingDetails) {
                            a.isShowingDetails = true
                            UrlCheckThread(a).start()
                        }
                    }
                }
            }

            4 -> {
                val a = target as PaymentActivity
                // Nothing is paid from the click itself. The click only opens a confirmation
                // dialog, and that dialog is handed a PaymentSyncTask bound to the activity.
                a.showMessageDialog(null, a.getString(R.string.alert_payment_next), a.getString(R.string.cancel), a.getString(R.string.confirm_payment), PaymentSyncTask(a))
            }

            5 -> {
                val s = target as AgendaAdapter.AgendaViewHolder
                // The Event is read from the register button's tag, not from the clicked view.
                // That tag must hold an Event before the click, or the cast fails.
                val item = s.registerButton?.tag as Event
                s.manager?.onItemLoaded(item)
            }

            6 -> {
                val a = target as MaterialsAdapter
                // Here the clicked view's own tag must be an AgendaAttachment, and it is passed to
                // the adapter's play callback.
                val t = v.tag as AgendaAttachment
                a.callback.onPlay(t)
            }

            7 -> {
                val a = target as StaticPageAdapter
                // The clicked view's tag must be a JSONObject describing the page entry. The
                // adapter's own onClick handles it.
                a.onClick(v.tag as JSONObject)
            }

            8 -> {
                val a = target as AdminPushActivity
                val b = a.binding
                // The title is read from searchField and the message text from nameField. Both are
                // stored on the activity before validation, so they persist even when validation
                // fails.
                a.pushTitle = AppUtils.getTextOrEmpty(b.searchField)
                a.pushDateText = AppUtils.getTextOrEmpty(b.nameField)
                val date = a.pushDate
                // The chosen date is turned into whole seconds. For example, 1,700,000,000,500 ms
                // becomes 1,700,000,000. With no date chosen, the value sent is 0.
                val tts = if (date != null) (date.timeInMillis / 1000).toInt() else 0

                val idsArray = JSONArray()
                // Only the indices of groups marked selected are collected. If none are selected,
                // an empty array is sent.
                for (item in a.groups) {
                    if (item.selected) idsArray.put(item.getIndex())
                }

                val title = a.pushTitle
                val message = a.pushDateText
                // The keyboard is hidden before validation, so it closes whether or not an info
                // dialog follows.
                a.hideKeyboard()
                // The title is checked before the message, and each needs at least 2 characters. A
                // one-letter title shows the title prompt even when the message is also missing.
                if (title != null && title.length >= 2) {
                    if (message != null && message.length >= 2) {
                        val tagsArray = JSONArray()
                        // Only the map's values are sent, in the map's iteration order. The keys
                        // are dropped.
                        for (entry in a.tags.entries) {
                            tagsArray.put(entry.value)
                        }
                        val builder = MaterialAlertDialogBuilder(a, 0)
                        builder.setTitle(a.getString(R.string.info))
                        builder.setMessage(a.getString(R.string.admin_send_notifi))
                        // Nothing is sent until the user confirms. SendPushListener receives all
                        // values as captured now, so later edits to the fields do not change this
                        // dialog's payload.
                        builder.setPositiveButton(a.getString(R.string.yes), SendPushListener(a, title, message, tts, idsArray, tagsArray))
                        builder.setNegativeButton(a.getString(R.string.no), DialogButtonListener.cancelInstance)
                        builder.show()
                    } else {
                        a.showInfoDialog(a.getString(R.string.admin_add_message))
                    }
                } else {
                    a.showInfoDialog(a.getString(R.string.admin_add_title))
                }
            }

            9 -> {
                val a = target as BidDialog
                // The amount is lowered by exactly one step, by passing the negated step to
                // addAmount.
                a.addAmount(-a.step)
            }

            10 -> {
                val a = target as LoginRequiredDialog
                // The listener is notified before the dialog is dismissed.
                a.listener.onLoginClicked()
                a.dismiss()
            }

            11 -> {
                val a = target as OpenVideoCallSheet
                val sharingIntent = Intent("android.intent.action.SEND")
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra("android.intent.extra.TEXT", a.link)
                // If the sheet is no longer attached, context is null and no share intent starts,
                // but the sheet is still dismissed.
                a.context?.startActivity(sharingIntent)
                a.dismiss()
            }

            12 -> {
                val a = target as ChatFragment
                a.scrollToLatest(true)
                // The button hides only when the clicked view is an ExtendedFloatingActionButton.
                // Any other view scrolls without hiding.
                if (v is ExtendedFloatingActionButton) v.hide()
            }

            13 -> {
                val a = target as NavigationDrawerFragment
                a.startActivity(Intent(a.activity, EventSwitcherActivity::class.java))
                val activity = a.activity
                // The transition override runs after startActivity, so it applies to this launch.
                // It is skipped if the fragment is detached.
                activity?.overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.empty)
            }

            14 -> {
                val a = target as PartnerDetailFragment
                val instance = MKApp.instance!!
                // The current conference's primary color is preferred. The app's primary color
                // resource is used only when there is no conference state or it returns null.
                val themeColor = instance.getCurrentConferenceState()?.getPrimaryColor()
                    ?: ContextCompat.getColor(instance, R.color.primary)
                val url = a.partner?.getUrl()
                AppHelpers.openCustomTab(a, themeColor, url)
            }

            15 -> {
                val a = target as PhotoBoothFragment
                a.saveOrShare(true)
            }

            16 -> {
                val a = target as RegisterFragment
                // The page sent to the server is one past the current page. From page 0, the
                // request carries page 1.
                val page = a.currentPage + 1
                val activity = a.activity
                if (activity != null) {
                    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    if (inputManager != null) {
                        // Hiding the keyboard is best effort; a missing focus is ignored
                        try {
                            inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
                        } catch (e: Exception) {
                        }
                    }
                }
                // Validation stops at the first failing field and posts a single callback for it.
                // A required, active field must be non-empty. Every non-empty email field, required
                // or not and active or not, must match EMAIL_ADDRESS.
                var isAllFieldsValid = true
                run {
                    var i = 0
                    while (i < a.mainForm.length()) {
                        val jsonItem = a.mainForm.optJSONObject(i)
                        val s = JsonUtils.getString(jsonItem, "answer")
                        val options = jsonItem.optJSONObject("options")
                        if (options != null && options.optBoolean("required")) {
                            if (jsonItem.optBoolean("active") && TextUtils.isEmpty(s)) {
                                // A failing required field posts an ArticlesLoadCallback, while a
                                // failing optional email field posts a PostRunnable. Both use the
                                // same field object and the value 7.
                                a.handler.post(ArticlesLoadCallback(a, jsonItem, 7))
                                isAllFieldsValid = false
                                break
                            }
                            if (TextUtils.equals(jsonItem.optString("mobileType"), "email")) {
                                if (!TextUtils.isEmpty(s) && !Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
                                    a.handler.post(ArticlesLoadCallback(a, jsonItem, 7))
                                    isAllFieldsValid = false
                                    break
                                }
                            }
                        }
                        if (TextUtils.equals(jsonItem.optString("mobileType"), "email")) {
                            if (!TextUtils.isEmpty(s) && !Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
                                a.handler.post(PostRunnable(a, jsonItem, 7))
                                isAllFieldsValid = false
                                break
                            }
                        }
                        i++
                    }
                }
                // Answers are built and sent only after every field has passed, and the loading
                // indicator is shown first.
                if (isAllFieldsValid) {
                    a.showLoading(R.string.sending)
                    val registrationSync = RegistrationApi(a.activity)
                    val filesArray = JSONArray()
                    val answersArray = JSONArray()
                    for (l in 0 until a.mainForm.length()) {
                        val questionObject = a.mainForm.optJSONObject(l)
                        // Inactive questions are left out of both arrays, even if they hold an
                        // answer.
                        if (questionObject.optBoolean("active")) {
                            val answerObject = JSONObject()
                            // The outer when lets only these five types through. Questions of any
                            // other type are skipped without error.
                            when (questionObject.optString("type")) {
                                "choice", "date", "text", "file", "checkbox" -> {
                                    when (questionObject.optString("type")) {
                                        "choice", "date", "text" -> try {
                                            // Choice, date and text answers are added only when an
                                            // "answer" key exists, so unanswered questions are
                                            // omitted rather than sent empty.
                                            if (questionObject.has("answer")) {
                                                val answer = questionObject.optString("answer")
                                                answerObject.put("id", questionObject.optString("id"))
                                                answerObject.put("a", answer)
                                                answersArray.put(answerObject)
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }

                                        "file" -> try {
                                            answerObject.put("id", questionObject.optString("id"))
                                            // File questions are always added to the files array.
                                            // When there is no answer, optString yields an empty
                                            // string.
                                            answerObject.put("a", questionObject.optString("answer"))
                                            filesArray.put(answerObject)
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }

                                        "checkbox" -> try {
                                            val affirmed = questionObject.optString("answer")
                                            // Only an answer exactly equal to "true" is sent. An
                                            // unchecked or missing checkbox adds nothing to the
                                            // answers.
                                            if (affirmed.compareTo("true") == 0) {
                                                answerObject.put("id", questionObject.optString("id"))
                                                answerObject.put("a", affirmed)
                                                answersArray.put(answerObject)
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                            }
                        }
                    }
                    // The page, answers and files go to the server in one request.
                    // RegisterResponseListener bound to the fragment receives the outcome.
                    registrationSync.registerUser(page, answersArray, filesArray, null, RegisterResponseListener(a))
                }
            }

            17 -> {
                val a = target as StaticPageFragment
                a.openGallery()
            }

            18 -> {
                val a = target as WallFragment
                // If no media picker is set, the click does nothing.
                a.mediaPicker?.showChooser()
            }

            19 -> {
                val a = target as MeetingActivity
                // The participants screen is launched through the result launcher, so its result
                // returns to the meeting activity. If the launcher is null, nothing opens, but the
                // transition is still overridden.
                a.placeResultLauncher?.launch(Intent(a.getApplicationContext(), ParticipantsActivity::class.java), null)
                a.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }

            20 -> {
                val a = target as MeetingPreviewActivity
                // As with payment, the click only asks for confirmation. SendMeetingReminderTask
                // is passed to the dialog.
                a.showMessageDialog(null, a.getString(R.string.dialog_accept_meeting), a.getString(R.string.no), a.getString(R.string.yes), SendMeetingReminderTask(a))
            }

            else -> {
                val a = target as ChooserSheet
                // Every id not matched above reaches this branch and reports the fixed option
                // value 3101 to the sheet's listener, if one is set.
                a.listener?.onOptionSelected(a, 3101)
            }
        }
    }
}
