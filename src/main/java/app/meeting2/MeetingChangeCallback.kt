/*
 * Handles the server reply to a meeting-change request from MeetingActivity. On success it parses
 * the updated meeting through MeetingRepository and attaches the activity's participant to it. It
 * then broadcasts "refresh-meetings" and returns the meeting to the caller in the "meeting" extra
 * with RESULT_OK before closing. Errors keep the screen open and show a snackbar.
 */
package app.meeting2

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import app.activity.callbacks.MeetingRepository

class MeetingChangeCallback(
    val activity: MeetingActivity,
    val repository: MeetingRepository,
) : ResultCallback<Any?> {
    override fun onSuccess(result: Any?) {
        // Non-null cast: a null result throws here before the dialog is dismissed.
        val response = result as JSONObject
        activity.meeting = repository.parseMeeting(response)
        // The participant is copied from the activity onto the parsed meeting, so the returned
        // meeting carries it as user.
        activity.meeting?.user = activity.participant
        activity.dismissDialog()
        LocalBroadcastManager.getInstance(activity.applicationContext)
            .sendBroadcast(Intent("refresh-meetings"))
        val data = Intent()
        data.putExtra("meeting", activity.meeting)
        activity.setResult(Activity.RESULT_OK, data)
        Toast.makeText(activity.applicationContext, activity.getString(R.string.alert_meeting_change), Toast.LENGTH_SHORT).show()
        activity.finish()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        // Only this code gets a server-provided message, taken from the first "errors" entry;
        // every other failure shows the generic error text.
        if (error.body?.toString()?.contains("1047") == true) {
            val errorArray = error.body?.optJSONArray("errors")
            if (errorArray != null && errorArray.length() > 0) {
                val errorObject = errorArray.optJSONObject(0)
                val message = errorObject.optString("message")
                activity.showSnackbar(message)
            } else {
                activity.showSnackbar(activity.getString(R.string.error))
            }
        } else {
            activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
