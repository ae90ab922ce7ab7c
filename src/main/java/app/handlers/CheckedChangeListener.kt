/*
 * Handles toggles from three kinds of screen through one listener type. The first and second
 * constructor values are cast according to kind, so a wrong pairing fails with ClassCastException
 * when a button is toggled. Push toggles keep the stored tag and the topic subscription in step.
 * Form toggles show or hide dependent questions and record the answer. Time zone toggles save the
 * chosen zone and refresh the displayed times.
 */
package app.handlers

import android.view.View
import android.widget.CompoundButton
import app.fragments.RegisterFragment
import app.meeting2.MeetingsFragment
import app.model.NotificationTag
import org.json.JSONException
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.PushConfigActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService
import java.util.TimeZone

// kind selects the owner: 0 = push config (helper, activity), 1 = form question (fragment, question json),
// anything else = timezone choice (fragment, time zone)
class CheckedChangeListener(
    private val first: Any,
    private val second: Any,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val activity = second as PushConfigActivity
                // The button must carry its NotificationTag as its view tag; the tag object is
                // changed in place.
                val tag = button.tag as NotificationTag
                tag.enabled = isChecked

                if (isChecked) {
                    val key = tag.key
                    MKApp.getInstance().currentConferenceState?.storeString("NotificationTag_" + key, key)
                    activity.updateTag(tag)

                    // The topic name is slug, tag key and app id joined by underscores: slug
                    // "conf", key "news" and app id "7" give "conf_news_7".
                    PushMessagingService.subscribeToTopic("${MKApp.instance!!.getSessionManager().slug}_${tag.key}_${MKApp.instance!!.getSessionManager().appId}")
                } else {
                    // Removing the stored key marks the tag as off for this conference.
                    MKApp.getInstance().currentConferenceState?.storage?.remove("NotificationTag_${tag.key}")
                    activity.updateTag(tag)
                }
            }
            1 -> {
                val fragment = first as RegisterFragment
                val question = second as JSONObject
                val id = question.optString("id")
                if (question.optBoolean("dependency")) {
                    val views = fragment.findDependentViews(id)
                    for (view in views) {
                        val viewTag = view.tag as JSONObject
                        // A dependent view is shown when its hideIf flag differs from the new
                        // state: with hideIf false, checking shows it and sets active true, and
                        // unchecking hides it and sets active false.
                        if (viewTag.optBoolean("hideIf") != isChecked) {
                            view.visibility = View.VISIBLE
                            try {
                                viewTag.put("active", true)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } else {
                            view.visibility = View.GONE
                            try {
                                viewTag.put("active", false)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                try {
                    if (isChecked) {
                        question.put("answer", true)
                    } else {
                        // An unchecked box removes the answer key instead of storing false.
                        question.remove("answer")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            else -> {
                val fragment = first as MeetingsFragment
                val timeZone = second as TimeZone
                // Only the button that becomes checked writes its zone; unchecking does nothing.
                if (isChecked) {
                    fragment.conferenceState?.storage?.putString("timezone", timeZone.id)
                    // The timezone choice is stored with type 0 before refreshTimes reads the
                    // stored values.
                    fragment.conferenceState?.storage?.putLong("timezoneType", 0L)
                    fragment.refreshTimes()
                }
            }
        }
    }
}
