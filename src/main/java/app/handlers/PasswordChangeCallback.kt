/*
 * Reports the result of a password change on LoginActivity. Both outcomes dismiss the progress
 * dialog first, then show a snackbar.
 */
package app.handlers

import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent

class PasswordChangeCallback(private val activity: LoginActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        activity.dismissDialog()
        activity.showSnackbarOnContent(activity.getString(R.string.password_changed))
    }


    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        var errorMessage = activity.getString(R.string.error)
        // The checks run in order: a status code of 0 gives the connection message, then error
        // code 994, then 993. Any other error keeps the generic message.
        if (error.statusCode == 0) {
            errorMessage = activity.getString(R.string.error_connection)
        } else if (error.hasErrorCode(994)) {
            errorMessage = activity.getString(R.string.error_code_invalid)
        } else if (error.hasErrorCode(993)) {
            errorMessage = activity.getString(R.string.error_password_reset_blocked)
        }
        activity.showSnackbar(errorMessage)
    }
}
