/*
 * After a profile request finishes, closes the progress dialog and opens the chat through
 * ProfileActivity.openChat. It does this on success and on error alike, so a failed request still
 * reaches the chat.
 */
package app.handlers

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult

class ProfileCallback(private val activity: ProfileActivity): ResultCallback<JSONObject> {

    override fun onSuccess(data: JSONObject) {
        activity.dismissDialog()
        ProfileActivity.openChat(activity)
    }

    override fun onError(apiResult: ApiResult) {
        activity.dismissDialog()
        ProfileActivity.openChat(activity)
    }
}
