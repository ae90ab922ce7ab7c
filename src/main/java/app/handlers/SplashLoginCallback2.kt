/*
 * Handles the login check made on the splash screen for a given conference. A reply containing
 * "user" starts the conference. Any other successful reply shows a no/yes dialog carrying a
 * check-in task and a sync task. Errors branch on HTTP 403 and the conference status.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showMessageDialog
import app.model.Conference
import app.util.AppUtils
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class SplashLoginCallback2 : ResultCallback<Any?> {
    private val activity: SplashActivity?
    private val conference: Conference

    public override fun onSuccess(result: Any?) {
        result as JSONObject

        // Matches "user" anywhere in the JSON text, so it is true whether the word appears as a
        // key or inside a value.
        if (result.toString().contains("user")) {
            activity!!.launchInitConference(conference)
        } else {
            var message = AppUtils.optStringValue(result, "message")
            // An empty message field falls back to the register-to-event prompt.
            if (message.isEmpty()) {
                message = activity!!.getString(R.string.register_account_to_event)
            }
            // Both tasks get the same activity and conference; which button triggers which is
            // decided by showMessageDialog.
            activity!!.showMessageDialog(null, message, activity.getString(R.string.no), activity.getString(R.string.yes), SplashCheckInTask(activity, conference), SplashSyncTask(activity, conference), null)
        }
    }

    public override fun onError(apiResult: ApiClient.ApiResult) {
        // A 403 with a body and conference status 4 or 5 asks for a code; any other status denies
        // access. A missing body or any other status code shows the connection error.
        if (apiResult.body != null && apiResult.statusCode == 403) {
            val conferenceStatus = conference!!.status
            if (conferenceStatus == 4 || conferenceStatus == 5) {
                activity!!.showCodeInputDialog()
            } else {
                activity!!.showAccessDeniedDialog()
            }
        } else {
            activity!!.showConnectionError()
        }
    }


    constructor(activity: SplashActivity?, conference: Conference) {
        this.activity = activity
        this.conference = conference
    }
}
