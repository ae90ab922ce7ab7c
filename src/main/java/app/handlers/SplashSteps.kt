package app.handlers

import app.model.Conference
import kotlinx.coroutines.CoroutineScope
import pl.elnobex.mkonferencja.activities.SplashActivity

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
