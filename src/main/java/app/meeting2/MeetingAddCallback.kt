/*
 * Handles the server reply to a meeting-add request made from MeetingActivity. On success it
 * closes the progress dialog and sends a local "refresh-meetings" broadcast so receivers reload.
 * It then returns RESULT_OK and closes the screen. On error the screen stays open, and a snackbar
 * is chosen by looking for error codes in the body text.
 */
package app.meeting2

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showShortToast
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.meeting.MeetingActivity

class MeetingAddCallback(
    val activity: MeetingActivity,
) : ResultCallback<Any?> {
    override fun onSuccess(result: Any?) {
        val response = result as JSONObject?
        activity.dismissDialog()
        LocalBroadcastManager.getInstance(activity.applicationContext)
            .sendBroadcast(Intent("refresh-meetings"))
        // Set before finish so the launching screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.showShortToast(activity.getString(R.string.alert_meeting_added))
        activity.finish()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        // Codes are found by substring search over the whole serialized body and tested in this
        // order, so the first code present decides the message.
        if (error.body?.toString()?.contains("1017") == true) {
            activity.showSnackbar(activity.getString(R.string.error_meeting_in_exists))
        }
        else if (error.body?.toString()?.contains("1026") == true) {
            activity.showSnackbar(activity.getString(R.string.error_meeting_date1))
        }
        else if (error.body?.toString()?.contains("1027") == true) {
            activity.showSnackbar(activity.getString(R.string.error_meeting_date2))
        }
        else if (error.body?.toString()?.contains("1047") == true) {
            // For this code the first entry of the "errors" array supplies the text; a null first
            // entry gives an empty snackbar, and an empty or absent array gives the generic error.
            val errorArray = error.body?.optJSONArray("errors")
            if (errorArray != null && errorArray.length() > 0) {
                val errorObject = errorArray.optJSONObject(0)
                val message = errorObject?.optString("message") ?: ""
                activity.showSnackbar(message)
            } else {
                activity.showSnackbar(activity.getString(R.string.error))
            }
        } else {
            activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
