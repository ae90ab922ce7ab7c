/*
 * Finishes a wall message send on the activity. Both outcomes reset hasLoaded, re-enable and show
 * the close button, and hide the progress bar. Success also clears the input, sets hasChanged and
 * reloadPending, and reloads the data. An error picks a snackbar message by searching the error
 * body for API codes.
 */
package app.handlers

import android.view.View
import android.widget.ProgressBar
import app.account.ResultCallback
import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class WallMessageSendCallback(val activity: WallMessageActivity) :
    ResultCallback<JSONObject?> {
    override fun onSuccess(response: JSONObject?) {
        activity.hasLoaded = false
        activity.binding.closeButton.isEnabled = true
        activity.binding.closeButton.visibility = View.VISIBLE
        (activity.binding.secondaryField as ProgressBar).visibility = View.INVISIBLE
        // The input is cleared only on success, so after an error the typed text stays for another
        // attempt.
        activity.binding.inputField.setText(null as String?)
        activity.hasChanged = true
        activity.reloadPending = true
        activity.loadData3()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.hasLoaded = false
        activity.binding.closeButton.isEnabled = true
        activity.binding.closeButton.visibility = View.VISIBLE
        (activity.binding.secondaryField as ProgressBar).visibility = View.INVISIBLE
        val errorBody = error.body
        // A missing body is reported as a connection error without checking any codes.
        if (errorBody == null) {
            activity.showSnackbar(activity.getString(R.string.error_connection))
            return
        }
        // Codes are searched in order 1014, 952, 1008, 922, so the first one found in the body
        // decides the message.
        if (JsonUtil.containsText(errorBody, "jsonObject.toString()", "1014")) {
            val config = activity.getAppConfig()
            // Starts as "" so that a missing config or a null alert text shows an empty snackbar
            // instead of failing at the !! below; only a non-null alert text replaces it.
            var string: String? = ""
            if (config != null) {
                config.curfewAlertText(activity.applicationContext, 1)?.also { string = it }
            }
            activity.showSnackbar(string!!)
        } else if (JsonUtil.containsText(errorBody, "jsonObject.toString()", "952")) {
            // Code 952 gets the same connection message as a missing body.
            activity.showSnackbar(activity.getString(R.string.error_connection))
        } else if (JsonUtil.containsText(errorBody, "jsonObject.toString()", "1008")) {
            activity.showSnackbar(activity.getString(R.string.error_user_private))
        } else if (JsonUtil.containsText(errorBody, "jsonObject.toString()", "922")) {
            activity.showSnackbar(activity.getString(R.string.error_wall_message_deleted))
        } else {
            activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
