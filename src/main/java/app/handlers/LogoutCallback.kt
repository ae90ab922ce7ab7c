/*
 * Completes logout after the push-token unregister request. On success it runs the local logout
 * through the same UserManager; on failure it only reports a connection error and does not call
 * logout.
 */
package app.handlers

import app.account.ResultCallback
import app.account.UserManager
import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class LogoutCallback(
    private var activity: UserActivity,
    private var apiClient: UserManager
) :
    ResultCallback<Any?> {
    override fun onSuccess(data: Any?) {
        val result = data as JSONObject?
        activity.dismissProgress()
        apiClient.logout(0)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissProgress()
        activity.showSnackbar(activity.getString(R.string.error_connection))
    }
}
