/*
 * Closes the progress dialog and opens the meeting screen whatever the refresh result, so a failed
 * refresh still leads to the meeting. The response and the error are both ignored.
 */
package app.handlers

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class SpeakerRefreshCallback(
    private val activity: SpeakerActivity
) : ResultCallback<JSONObject?> {

    override fun onSuccess(response: JSONObject?) {
        activity.dismissDialog()
        SpeakerActivity.openMeeting(activity)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        SpeakerActivity.openMeeting(activity)
    }
}
