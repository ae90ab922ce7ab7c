package app.handlers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

suspend fun clearConferenceCoroutine(
    activity: SplashActivity,
) {
    withContext(Dispatchers.IO) {
        MKApp.instance!!.getDatabaseHelper().clearActiveConference()
    }
    // Runs only after the database clear has finished, back on the caller's context.
    SplashActivity.scheduleNavigation(activity)
}
