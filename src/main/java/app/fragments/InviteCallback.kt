/*
 * Handles the response to a matching invite: success reloads the matchings, and failure picks a
 * snackbar message. A missing JSON body means a connection error. A body containing any of the
 * three listed codes gets the specific cannot-invite message, and anything else gets the generic
 * error.
 */
package app.fragments

import android.view.View
import app.account.ResultCallback
import app.handlers.JsonUtil
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient

internal class InviteCallback(private val fragment: MatchingFragment) : ResultCallback<Any> {
    override fun onSuccess(result: Any) {
        // The cast throws if the result is not a JSONObject.
        val jsonObject = result as JSONObject
        fragment.dismissProgress()
        fragment.loadMatchings()
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.dismissProgress()
        val jsonError = error.json
        val errorMessage: String = if (jsonError == null) {
            fragment.getString(R.string.error_connection)
        } else if (JsonUtil.containsText(jsonError, "jsonObject.toString()", "1065") || JsonUtil.containsText(
                jsonError, "jsonObject.toString()", "1066") || JsonUtil.containsText(
                jsonError, "jsonObject.toString()", "1068")) {
            fragment.getString(R.string.error_cant_matching_invite)
        } else {
            fragment.getString(R.string.error)
        }

        AppHelpers.showSnackbar(fragment, errorMessage)
    }
}
