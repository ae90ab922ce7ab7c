/*
 * Reports the result of a registration request started from RegisterFragment2. Both paths first
 * hide the progress indicator. Success shows a dialog naming the email, whose OK button goes to
 * ChatMessageCallback, and failure shows a snackbar.
 */
package app.fragments

import app.account.ResultCallback
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient

class RegistrationCallback(val fragment: RegisterFragment2, val email: String) : ResultCallback<JSONObject?> {
    override fun onSuccess(data: JSONObject?) {
        fragment.dismissProgress()

        AppHelpers.showMessageDialog(
            fragment,
            fragment.getString(R.string.info),
            fragment.getString(R.string.message_registration_succeced, email),
            null,
            fragment.getString(R.string.ok),
            ChatMessageCallback(fragment, email),
        )
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.dismissProgress()

        var text: String = fragment.getString(R.string.error)

        // The first matching check wins, so a response that has both the email and the nick 953
        // errors shows the email message. Status 0 is shown as a connection error, and anything
        // unmatched keeps the generic error text.
        if (error.statusCode == 0) {
            text = fragment.getString(R.string.error_connection)
        }
        else if (error.hasFieldError(950, "email")) {
            text = fragment.getString(R.string.error_email_not_exists)
        }
        else if (error.hasFieldError(953, "email")) {
            text = fragment.getString(R.string.error_email_used)
        }
        else if (error.hasFieldError(953, "nick")) {
            text = fragment.getString(R.string.error_nick_used)
        }
        else if (error.hasErrorCode(1009)) {
            text = fragment.getString(R.string.error_register_not_allowed)
        }

        AppHelpers.showSnackbar(fragment, text)
    }
}
