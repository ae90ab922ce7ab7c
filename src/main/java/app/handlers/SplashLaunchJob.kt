/*
 * Decides where the splash screen goes once an event id is known; the database reads run on the IO
 * dispatcher, and the decision and hand-off run back in the caller's context. An empty or missing
 * conference list leaves the decision to SplashConferenceCallback through fetchGroup. Otherwise an
 * explicit conference comes before the database's active one, which comes before a single listed
 * conference.
 */
package app.handlers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import app.model.Conference

object SplashLaunchJob {

    /**
     * Loads the conferences of [eventId] and the active conference in background.
     * If there are no conferences, fetches the group.
     * Otherwise launches the given, the active or the only conference,
     * using init when its config is stored, or opens navigation.
     */
    suspend fun initLaunch(activity: SplashActivity, eventId: String?, conference: Conference?) {
        val dbManager = MKApp.instance!!.getDatabaseHelper()
        val conferences =
            withContext(Dispatchers.IO) { dbManager.getConferencesByGroup(eventId) }
        val defaultConf = withContext(Dispatchers.IO) {
            dbManager.getActiveConference()?.let { dbManager.getConferenceBySlug(it.slug) }
        }
        if (conferences.isNullOrEmpty()) {
            MKApp.instance!!.getDatabaseHelper().fetchGroup(
                eventId,
                SplashConferenceCallback(activity, eventId)
            )
        } else {
            val prefs = MKApp.instance!!.getConferenceState(conference?.slug)
            // A conference counts as configured only when its stored prefs hold a "configData"
            // key; a null anywhere along the chain counts as not configured.
            val conferenceConfig = prefs?.prefs?.prefs?.contains("configData") ?: false
            if (conference != null && conferenceConfig) {
                launchInitConference(activity, conference)
            } else if (conference != null) {
                scheduleConferenceStart(activity, conference)
            } else if (defaultConf != null) {
                val mainConfig =
                    MKApp.instance!!.getConferenceState(defaultConf.slug)?.prefs?.prefs?.contains(
                        "configData"
                    ) ?: false
                if (mainConfig) {
                    launchInitConference(activity, defaultConf)
                } else {
                    scheduleConferenceStart(activity, defaultConf)
                }
            } else {
                // Reached with no explicit or active conference; the list is non-empty here, so
                // one entry starts directly and more than one opens navigation.
                if (conferences?.size == 1) {
                    scheduleConferenceStart(activity, conferences[0]!!)
                } else {
                    scheduleNavigation(activity)
                }
            }
        }
    }
}
