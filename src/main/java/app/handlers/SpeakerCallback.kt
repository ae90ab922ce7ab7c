package app.handlers

import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import app.account.ResultCallback

/**
 * Both the success and the error path dismiss the dialog and open the chat with the speaker, so
 * the chat opens whatever the request's outcome.
 */
class SpeakerCallback(private val activity: SpeakerActivity) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        activity.dismissDialog()
        SpeakerActivity.openChat(activity)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        SpeakerActivity.openChat(activity)
    }
}
