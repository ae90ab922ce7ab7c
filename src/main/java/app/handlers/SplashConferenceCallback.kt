package app.handlers

import androidx.lifecycle.lifecycleScope
import app.model.ConferenceGroup
import calendar.DispatchTask
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceCallback

class SplashConferenceCallback(
    private val activity: SplashActivity,
    private val conferenceCode: String?,
) : ConferenceCallback {

    override fun onSuccess(result: JSONObject?) {
        val json = result as JSONObject?
        activity.lifecycleScope.launch {
            splashInitConfJob(activity, conferenceCode)
        }
    }

    override fun onGroup(conferenceGroup: ConferenceGroup) {
        // Dispatch of the chosen group is delayed by 500 ms through the activity's handler.
        activity.delayHandler.postDelayed(DispatchTask(activity, conferenceGroup, 4), 500L)
    }

    override fun onError(error: ApiClient.ApiResult) {
        val body = error.body
        // Only a body containing "901" means access denied for this code; any other error,
        // including no body, is a connection error.
        if (body != null && JsonUtil.containsText(body, "jsonObject.toString()", "901")) {
            SplashActivity.showAccessDeniedForGuid(activity, conferenceCode)
        } else {
            SplashActivity.showConnectionError(activity)
        }
    }
}
