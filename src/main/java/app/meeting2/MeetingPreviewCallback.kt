/*
 * Handles the reply to a meeting change sent from the preview screen. On success it broadcasts a
 * refresh and closes the screen with RESULT_OK; on error it shows a snackbar and keeps the screen
 * open.
 */
package app.meeting2

import android.app.Activity
import android.content.Intent
import app.account.ResultCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class MeetingPreviewCallback(private val activity: MeetingPreviewActivity): ResultCallback<Any> {

    override fun onSuccess(result: Any) {
        val json = result as JSONObject

        activity.hideProgress()

        // Sends a local broadcast, so only receivers in this app that are registered for
        // refresh-meetings hear it.
        LocalBroadcastHelper.getInstance(activity.applicationContext)
            .sendBroadcast(Intent("refresh-meetings"))

        // Set before finish so that MeetingFragment's launcher sees RESULT_OK and reloads its
        // list.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onError(error: ApiClient.ApiResult) {
        val message = activity.getString(R.string.error)

        activity.showSnackbar(message)

        activity.hideProgress()
    }
}
