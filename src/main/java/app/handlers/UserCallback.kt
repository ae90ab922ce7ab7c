/*
 * Handles the reply to a user-screen request. Success closes the dialog, reloads tags and shows
 * the active tag count in the status view. Failure closes the dialog and shows a snackbar.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class UserCallback : ResultCallback<JSONObject?> {
    private val activity: UserActivity?

    public override fun onSuccess(result: JSONObject?) {
        result as JSONObject

        activity!!.dismissDialog()
        activity!!.loadTags()
        // If tags is null after loadTags, null is passed as the format argument.
        activity!!.binding.statusView.text =
            activity!!.getString(R.string.active_tags, activity!!.tags?.length())
    }

    public override fun onError(apiResult: ApiClient.ApiResult) {
        activity!!.dismissDialog()
        // No body means the server was not reached, so a connection error is shown; any body shows
        // the generic error.
        if (apiResult.body == null) {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        } else {
            activity.showSnackbar(activity.getString(R.string.error))
        }
    }

    constructor(activity: UserActivity?) {
        this.activity = activity
    }
}
