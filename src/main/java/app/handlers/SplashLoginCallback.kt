/*
 * Handles the splash-screen login result. Success schedules the conference start. An error
 * dismisses progress, shows a snackbar chosen by searching the error body text, and then reopens
 * the code input dialog.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import text.StringUtils
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class SplashLoginCallback(val activity: SplashActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        // Requires activity.conference to be set; the !! throws otherwise.
        SplashActivity.scheduleConferenceStart(activity, activity.conference!!)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissProgress()
        // A null body becomes the text "null", which matches neither code and gets the connection
        // message.
        val resultString = error.body.toString()
        // Codes are checked in order, so a body containing both 1009 and 1018 shows access denied.
        if (StringUtils.contains(resultString, "1009")) {
            activity.showSnackbar(activity.getString(R.string.error_access_denied))
        } else if (StringUtils.contains(resultString, "1018")) {
            activity.showSnackbar(activity.getString(R.string.error_incorrect_code))
        } else {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
        // Reopened after every error, whatever message was shown.
        SplashActivity.showCodeInputDialog(activity)
    }
}
