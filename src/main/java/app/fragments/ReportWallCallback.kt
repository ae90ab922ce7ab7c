/*
 * Reports the outcome of sending a wall report, and both paths dismiss the progress dialog.
 * Success shows a confirmation snackbar with the toolbar passed along. Failure shows a connection
 * error when the response has no JSON body, and a generic error otherwise.
 */
package app.fragments

import app.account.ResultCallback
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient

internal class ReportWallCallback(private val fragment: WallFragment) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        val jsonObject = result as JSONObject?
        fragment.dismissProgress()
        AppHelpers.showSnackbarColor(fragment,
            fragment.getString(R.string.alert_report_wall_send),
            fragment.view, null,
            fragment.boundData?.toolbar,
            )
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.dismissProgress()
        val jsonError = error.json
        val errorMessage: String = if (jsonError == null) {
            fragment.getString(R.string.error_connection)
        } else {
            fragment.getString(R.string.error)
        }

        AppHelpers.showSnackbar(fragment,
            errorMessage,
            anchor = fragment.boundData?.toolbar,
            )
    }
}
