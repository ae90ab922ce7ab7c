/*
 * Starts a conference from the splash screen. It first activates the conference's group and marks
 * it as active on the IO dispatcher, then asks its state to fetch the config. When the fetch
 * succeeds, an agenda update for the user's groups is requested and its result goes to
 * SplashRetryCallback. When it fails, a dialog is chosen. If no state exists for the slug, nothing
 * is fetched.
 */
package app.handlers

import app.account.ResultCallback
import app.account.UserManager
import app.model.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager
import app.listeners.logDebug

class SplashInitConference(private val conference: Conference, private val activity: SplashActivity, private val forceReload: Boolean) {

    suspend fun run() {
        logDebug("startInitConference ${conference.name}")
        withContext(Dispatchers.IO) {
            ConferenceGroupManager.activateGroup(activity, conference.groupGuid, conference)
            // The event started is the active one, as when it is chosen in the switcher (MainActivity checks its password flag).
            MKApp.instance!!.getDatabaseHelper().setActiveConference(conference.groupGuid, conference.slug)
        }
        val conferenceState = MKApp.instance!!.getConferenceState(conference.slug)
        conferenceState?.fetchConfig(object: ResultCallback<JSONObject> {
            override fun onSuccess(o: JSONObject?) {
                logDebug("startInitConference2 ${conference.name}")
                MKApp.instance!!.getSyncManager().fetchAgendaUpdate(
                    UserManager.getUserGroupsArray(),
                    SplashRetryCallback(activity, conference, forceReload)
                )
            }

            override fun onError(error: ApiClient.ApiResult) {
                val body = error.body
                // && binds tighter than ||, so a missing body, or any status other than 401 or
                // 403, is treated as a connection error.
                if (body == null || error.statusCode != 403 && error.statusCode != 401) {
                    activity.showConnectionError()
                } else if (conference.securityMode == 4 || conference.securityMode == 5) {
                    activity.showCodeInputDialog()
                } else {
                    activity.showAccessDeniedDialog()
                }
            }

        })
    }

}
