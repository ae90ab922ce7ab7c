/*
 * Handles the response to a nick change. On success it goes on to a gamification update whose
 * result goes to UserSyncCallback. On failure it dismisses the activity's dialog and shows a
 * snackbar that depends on the error body.
 */
package app.handlers

import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import app.account.ResultCallback
import app.account.UserManager
import app.listeners.showSnackbar

class NickChangeCallback(
    private val userManager: UserManager,
    private val activity: UserActivity
) : ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        // User nick changed successfully
        userManager.updateGamification(UserSyncCallback(activity))
    }


    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        if (error.body != null) {
            val jsonObjectError = error.body

            // The nick-taken message needs both "nick" and "953" somewhere in the body's text. Any
            // other body is reported as a connection error.
            if (jsonObjectError != null && jsonObjectError.toString().contains("nick") && jsonObjectError.toString().contains("953")) {
                activity.showSnackbar(activity.getString(R.string.error_nick_used))
            } else {
                activity.showSnackbar(activity.getString(R.string.error_connection))
            }
        } else {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }
}
