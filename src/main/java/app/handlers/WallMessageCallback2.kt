/*
 * Reports the outcome of sending a wall-message report. The progress dialog closes first on both
 * paths. Then a snackbar shows a sent confirmation, a connection error when the reply has no body,
 * or a generic error otherwise.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class WallMessageCallback2(val activity: WallMessageActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.dismissDialog()
        activity.showSnackbarOnContent(activity.getString(R.string.alert_report_wall_send))
    }

    override fun onError(result: ApiClient.ApiResult) {
        activity.dismissDialog()
        if (result.body == null) {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        } else {
            activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
