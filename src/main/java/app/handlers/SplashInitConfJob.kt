package app.handlers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

object SplashInitConfJob {

    /**
     * Loads the conferences of [configId] in background.
     * If there is exactly one, stores the start time and starts it,
     * otherwise opens navigation.
     */
    suspend fun initConf(activity: SplashActivity, configId: String?) {
        val conferences =
            withContext(Dispatchers.IO) { MKApp.instance!!.getDatabaseHelper().getConferencesByGroup(configId) }
        // A null list or any count other than one opens navigation.
        if (conferences?.size == 1) {
            // Start time is recorded only on the single-conference path, before scheduling.
            activity.startTime = System.currentTimeMillis()
            scheduleConferenceStart(activity, conferences[0]!!)
        } else {
            scheduleNavigation(activity)
        }
    }
}
