/*
 * Reports the result of a profile status change on UserActivity. Success hides the cancel button,
 * shows a confirmation and sends a local ACTION_PROFILE_STATUS_CHANGED broadcast for receivers
 * registered with LocalBroadcastManager. Failure shows a generic error when the server returned a
 * body, or a connection error when there was none.
 */
package app.handlers

import android.content.Intent
import android.view.View
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class UserProfileUpdateCallback(private val activity: UserActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(response: JSONObject?) {
        activity.dismissDialog()
        activity.binding.cancelButton.visibility = View.GONE

        activity.showSnackbarOnContent(activity.getString(R.string.alert_user_data_changed))
        LocalBroadcastHelper.getInstance(activity.applicationContext)
            .sendBroadcast(Intent("ACTION_PROFILE_STATUS_CHANGED"))
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        if (error.body != null) {
            activity.showSnackbar(activity.getString(R.string.error))
        } else {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }
}
