/*
 * Shows the data-changed alert on the user screen whether the refresh succeeds or fails, and
 * ignores both the result and the error.
 */
package app.handlers

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class UserActivityRefreshCallback(private val activity: UserActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.showDataChangedAlert()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.showDataChangedAlert()
    }
}
