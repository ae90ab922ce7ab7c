/*
 * Handles a JSON request's result for the meeting preview screen: success and error alike hide the
 * loading indicator and then open the chat.
 */
package app.meeting2

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class MeetingRequestCallback(private val activity: MeetingPreviewActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.hideLoading()
        MeetingPreviewActivity.openChat(activity)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.hideLoading()
        MeetingPreviewActivity.openChat(activity)
    }
}
