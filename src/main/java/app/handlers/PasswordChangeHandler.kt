/*
 * Handles the result of a password change from UserActivity: success shows a confirmation,
 * dismisses the dialog and logs the user out through UserManager, while an error picks one of
 * three snackbar messages from the response body.
 */
package app.handlers

import app.listeners.showSuccessSnackbar
import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult
import app.account.ResultCallback
import app.account.UserManager

class PasswordChangeHandler(
    private val activity: UserActivity,
    private val api: UserManager
) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.showSuccessSnackbar(activity.getString(R.string.password_changed))
        activity.dismissDialog()
        api.logout(0)
    }

    override fun onError(error: ApiResult) {
        activity.dismissDialog()
        val body = error.body
        // A body matching code 990 gets the wrong-old-password message, any other body gets the
        // generic error, and no body at all gets the connection error.
        if (body != null && body.containsText("jsonObject.toString()", "990")) {
            activity.showSnackbar(activity.getString(R.string.error_invalid_old_password))
        } else if (body != null) {
            activity.showSnackbar(activity.getString(R.string.error))
        } else {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }
}
