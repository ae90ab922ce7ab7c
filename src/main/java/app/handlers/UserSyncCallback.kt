/*
 * After a successful user sync it fetches participants through ConferenceSync, and
 * UserActivityRefreshCallback then shows the data-changed alert. On failure the alert is shown at
 * once, so it appears on either path.
 */
package app.handlers

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync

class UserSyncCallback(private val activity: UserActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        val sync = ConferenceSync(activity)
        sync.fetchParticipantsIntegrated(UserActivityRefreshCallback(activity))
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.showDataChangedAlert()
    }
}
