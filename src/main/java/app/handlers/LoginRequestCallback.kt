package app.handlers

import android.text.TextUtils
import app.account.AuthCallbacks
import app.account.ResultCallback
import app.account.UserManager
import app.session.Token
import app.util.AppUtils
import app.listeners.showMessageDialog
import app.listeners.showSnackbar
import java.util.regex.Pattern
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.manager.ApiClient

/**
 * code, useCode and identifier choose the check made after the token refresh. phone only picks the
 * bad-credentials message.
 */
class LoginRequestCallback(
    val code: String?,
    val useCode: Boolean,
    val api: UserManager,
    val identifier: String?,
    val activity: LoginActivity,
    val phone: String?
) : AuthCallbacks {

    override fun onAuthSuccess(result: JSONObject) {
        activity.dismissDialog()
        val activityRef = activity
        val message = AppUtils.optStringValue(result, "message")
        
        // A missing or empty "message" falls back to the register-account text.
        val messageText = if (TextUtils.isEmpty(message)) {
            activityRef.getString(R.string.register_account_to_event)
        } else {
            message
        }
        
        val title = activityRef.getString(R.string.no)
        val positiveButton = activityRef.getString(R.string.yes)
        
        activityRef.showMessageDialog(null, messageText, title, positiveButton, LoginLoaderAction(activityRef), LoginFinishAction(activityRef))
    }

    override fun onAuthError(error: ApiClient.ApiResult) {
        val activityRef = activity
        activityRef.dismissDialog()
        
        // The checks run in order: status 0, then codes 903 or 901, then the "Bad credentials"
        // message, then the generic error.
        val errorMessage = when {
            error.statusCode == 0 -> activityRef.getString(R.string.error_connection)
            error.hasErrorCode(903) || error.hasErrorCode(901) -> activityRef.getString(R.string.error_access_denied)
            // A phone like "+1 555.123.4567" or "(555) 123-4567" gets the second message. The ^
            // and $ anchors make find() match the whole string. A null phone gets the plain
            // message.
            TextUtils.equals(error.message, "Bad credentials") -> {
                // A login that looks like a phone number gets its own message
                if (phone != null && Pattern.compile("^(\\+\\d{1,3}( )?)?((\\(\\d{3}\\))|\\d{3})[- .]?\\d{3}[- .]?\\d{4}\$")
                        .matcher(phone).find()
                ) {
                    activityRef.getString(R.string.error_incorrect_credentials2)
                } else {
                    activityRef.getString(R.string.error_incorrect_credentials)
                }
            }
            else -> activityRef.getString(R.string.error)
        }
        
        activityRef.showSnackbar(errorMessage)
    }

    override fun onTokenRefreshed(session: Token) {
        // The login is logged before any code check runs.
        MKApp.instance!!.getSessionLogger().log(11, 5, 0, 0)
        
        when {
            // With useCode set and no code, the group string without dashes is used, so "AB-12-CD"
            // becomes "AB12CD".
            TextUtils.isEmpty(code) && useCode -> {
                val normalizedCode = activity.group?.replace("-", "")
                api.checkSecurityCode(identifier, normalizedCode, LoginFallbackCallback(activity))
            }
            !TextUtils.isEmpty(code) && useCode -> {
                api.checkSecurityCodeForGuid(identifier, code, LoginRetryCallback(activity))
            }
            else -> LoginActivity.fetchConference(activity)
        }
    }

    /**
     * Both nested callbacks act the same way. Success fetches the conference, and an error
     * dismisses the dialog and shows the error.
     */
    class LoginFallbackCallback(val activity: LoginActivity) : ResultCallback<JSONObject?> {

        override fun onSuccess(result: JSONObject?) {
            LoginActivity.fetchConference(activity)
        }

        override fun onError(error: ApiClient.ApiResult) {
            activity.dismissDialog()
            LoginActivity.showError(activity, error)
        }
    }

    class LoginRetryCallback(val activity: LoginActivity) : ResultCallback<JSONObject?> {

        override fun onSuccess(result: JSONObject?) {
            LoginActivity.fetchConference(activity)
        }

        override fun onError(error: ApiClient.ApiResult) {
            activity.dismissDialog()
            LoginActivity.showError(activity, error)
        }
    }
}
