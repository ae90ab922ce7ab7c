/*
 * Handles the server's reply to a request to register for one conference activity on the detail
 * screen. On success it disables the button, marks the local Activity2 as registered, increments
 * its usage counter, calls ActivityDetailActivity.notifyRegistered and redraws the screen. On
 * failure it turns error codes found in the response body into a message. The dialog is dismissed
 * in both cases.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.model.Activity2
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class ActivityDetailCallback(
    private val activity: ActivityDetailActivity,
    private val activityItem: Activity2?
) : ResultCallback<Any> {

    override fun onSuccess(result: Any) {
        val jsonObject = result as JSONObject

        activity.binding.button.text = activity.getString(R.string.signed_in)
        activity.binding.button.isEnabled = false
        activity.binding.progressView.hide()
        activity.dismissDialog()

        // The model is changed before showActivity runs so the redrawn screen shows the registered
        // state; if activityItem is null, both the change and the redraw are skipped.
        activityItem?.let {
            it.registered = 1
            it.usedCounter++
        }
        activity.binding.button.text = activity.getString(R.string.choosed)
        activity.binding.button.text = activity.getString(R.string.choosed)
        activity.binding.button.isEnabled = false
        activity.binding.progressView.hide()
        ActivityDetailActivity.notifyRegistered(activity)
        activityItem?.let {
            activity.showActivity(it)
        }

        activity.dismissDialog()
    }

    override fun onError(error: ApiClient.ApiResult) {
        var errorMessage = ""
        val body = error.body
        if (body != null) {
            // Each code is matched as a substring of the whole body, in the order written, and the
            // first match wins: a body containing both 1011 and 1031 gets the 1011 message.
            errorMessage = when {
                body.toString().contains("1011") ->
                    activity.getString(R.string.error_activity_to_many)
                // This branch shows its own snackbar and returns an empty message, so the
                // isNotEmpty check below does not show a second one.
                body.toString().contains("1012") -> {
                    activity.showSnackbar(activity.getString(R.string.error_activity_already_register))
                    ""
                }
                body.toString().contains("1028") ->
                    activity.getString(R.string.error_activity_register_off)
                body.toString().contains("1030") ->
                    activity.getString(R.string.error_activity_to_many_per_day)
                body.toString().contains("1069") ->
                    activity.getString(R.string.error_agenda_already_registered)
                body.toString().contains("1031") ->
                    activity.getString(R.string.error_activity_limit)
                else ->
                    activity.getString(R.string.error)
            }
        } else {
            // A missing body is reported as a connection problem, not as a rejection by the
            // server.
            errorMessage = activity.getString(R.string.error_connection)
        }

        if (errorMessage.isNotEmpty()) activity.showSnackbar(errorMessage)
        activity.dismissDialog()
    }
}
