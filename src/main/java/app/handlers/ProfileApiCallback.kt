/*
 * Both outcomes of the profile API request hide the loading indicator and then call
 * ProfileActivity.openMeeting. Neither the returned JSONObject nor the ApiResult is read.
 */
package app.handlers

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiClient

/**
 * Hides the progress indicator and continues in [ProfileActivity], whatever the API result.
 */
internal class ProfileApiCallback(private val activity: ProfileActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.hideLoading()
        ProfileActivity.openMeeting(activity)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.hideLoading()
        ProfileActivity.openMeeting(activity)
    }
}
