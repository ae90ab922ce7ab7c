/*
 * Reports the result of a request to resend the account e-mail. Success shows a confirmation on
 * the content view. Errors map to one snackbar message: status 0 is a connection error, and API
 * codes 921 and 991 get their own texts.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class LoginResendEmailCallback(val activity: LoginActivity) :
    ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        activity.showSnackbarOnContent(activity.getString(R.string.email_resend))
    }

    override fun onError(error: ApiClient.ApiResult) {
        val errorMessage = when {
            error.statusCode == 0 -> activity.getString(R.string.error_connection)
            error.hasErrorCode(921) -> activity.getString(R.string.email_resend_error)
            error.hasErrorCode(991) -> activity.getString(R.string.email_account_is_active)
            else -> activity.getString(R.string.error)
        }
        activity.showSnackbar(errorMessage)
    }
}
