/*
 * Receives the login request result for LoginActivity: success moves on to fetching the
 * conference, while an error dismisses the progress dialog and shows a snackbar.
 */
package app.handlers

import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult
import app.account.ResultCallback

class LoginResultHandler(
    private val activity: LoginActivity
) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        LoginActivity.fetchConference(activity)
    }

    override fun onError(error: ApiResult) {
        activity.dismissDialog()
        var message = activity.getString(R.string.error)
        // A status code of 0 selects the connection message instead of the generic error.
        if (error.statusCode == 0) {
            message = activity.getString(R.string.error_connection)
        }
        activity.showSnackbar(message)
    }
}
