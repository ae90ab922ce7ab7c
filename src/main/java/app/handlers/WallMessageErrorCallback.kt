/*
 * Handles the reply to a wall message request that runs under a progress dialog. The dialog is
 * dismissed in both cases. Success reloads the wall, and failure shows a snackbar.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class WallMessageErrorCallback(private val activity: WallMessageActivity) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        val jsonObject = result as JSONObject?
        activity.dismissDialog()
        activity.fetchWallMessage()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        val body = error.body
        // A body means the server answered, so the generic error is shown; no body means the
        // connection error text.
        if (body != null) {
            activity.showSnackbar(activity.getString(R.string.error))
        } else {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }
}
