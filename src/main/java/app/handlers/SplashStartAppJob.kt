package app.handlers

import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the splash setup (applying the language, reloading DatabaseHelper caches) on the IO
 * dispatcher. After that it posts scheduleNavigation to the activity's handler, delayed by
 * getRemainingDelay.
 */
class SplashStartAppJob(private val activity: SplashActivity) {
    suspend operator fun invoke() {
        val session = SplashInitJob(activity)
        withContext(Dispatchers.IO) { session() }


        // The post happens only after the IO block has returned, so navigation cannot be scheduled
        // before the caches are reloaded.
        activity.handler.postDelayed({
            activity.scheduleNavigation()
        }, activity.getRemainingDelay())


    }

    class SplashInitJob(private val activity: SplashActivity) {
        operator fun invoke() {
            val conferenceConfig = MKApp.instance!!.conferenceConfig

            if (conferenceConfig != null && conferenceConfig.hasChatGroups()) {
            }
            MKApp.getInstance().applyLanguage(activity)
            DatabaseHelper.reloadCaches()
        }
    }
}
