package app.handlers

import app.model.Conference
import kotlinx.coroutines.CoroutineScope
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

// The splash steps under the names the splash handlers call them by.

internal fun scheduleConferenceStart(activity: SplashActivity, conference: Conference) =
    SplashActivity.scheduleConferenceStart(activity, conference)

internal fun scheduleNavigation(activity: SplashActivity) = SplashActivity.scheduleNavigation(activity)

internal fun launchInitConference(activity: SplashActivity, conference: Conference) =
    SplashActivity.launchInitConference(activity, conference)

/** The same as [SplashInitConfJob.initConf]. */
internal suspend fun splashInitConfJob(activity: SplashActivity, configId: String?) =
    SplashInitConfJob.initConf(activity, configId)

/** The same as [initApp]. */
internal suspend fun splashInitCoroutine2(intentData: String?, activity: SplashActivity, calledManually: Boolean) =
    initApp(intentData, activity, calledManually)

/** [splashInitCoroutine] as a coroutine block for launch. */
@Suppress("FunctionName")
internal fun SplashInitCoroutine(activity: SplashActivity): suspend CoroutineScope.() -> Unit =
    { splashInitCoroutine(activity) }

/** Starts the activated event: its init, then login or the main screen. */
internal suspend fun launchEventWork(activity: SplashActivity, conference: Conference) =
    SplashStartConferenceCoroutine(activity, conference)()
