/*
 * Whether the agenda update succeeds or fails, the splash activity starts initialising the same
 * conference again with the same forceReload flag.
 */
package app.handlers

import app.account.ResultCallback
import app.model.Conference
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class SplashRetryCallback(private val activity: SplashActivity, private val conference: Conference, private val forceReload: Boolean) : ResultCallback<JSONObject> {

    override fun onSuccess(o: JSONObject?) {
        activity.startInitConference(conference, forceReload)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.startInitConference(conference, forceReload)
    }

}
