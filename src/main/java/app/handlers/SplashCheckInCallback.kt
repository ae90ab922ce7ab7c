package app.handlers

import app.account.ResultCallback
import app.model.Conference
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class SplashCheckInCallback(
    val activity: SplashActivity,
    val conferenceUser: Conference
) : ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        activity.dismissProgress()
        SplashActivity.launchConferenceLoad(activity, conferenceUser)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissProgress()
        // 0x193 is HTTP 403
        val connectionError = error.body != null && error.statusCode == 0x193
        // A 403 with a body shows access denied unless securityMode is 4 or 5. Those two levels get
        // the code input dialog instead.
        if (connectionError && conferenceUser.securityMode !in listOf(4, 5)) {
            SplashActivity.showAccessDeniedDialog(activity)
        } else if (connectionError) {
            SplashActivity.showCodeInputDialog(activity)
        } else {
            // Any other failure, including a 403 with no body, is shown as a connection error.
            SplashActivity.showConnectionError(activity)
        }
    }
}
