/*
 * Decides how the splash screen continues once it starts. It loads the stored conference and
 * checks for a saved conference slug on the IO dispatcher. It then goes back to the caller's
 * dispatcher to launch the conference screen.
 */
package app.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashLaunchCoroutine(
    private val activity: SplashActivity,
    private val checkUpdate: Boolean,
    private val nextScreen: String?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the class be used as a suspend lambda that takes a scope; the scope is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val (conference, hasCache) = withContext(Dispatchers.IO) {
            val app = MKApp.getInstance()
            val dbHelper = app.getDatabaseHelper()
            Pair(
                dbHelper.loadConference(),
                !app.getSessionManager().slug.isNullOrEmpty()
            )
        }

        // Without cached data, the start time is recorded and the logo may be loaded before
        // launching; with cached data, the screen launches at once. nextScreen is passed on in
        // both cases.
        if (!hasCache) {
            activity.startTime = System.currentTimeMillis()
            if (checkUpdate) activity.loadLogo(conference)
            activity.launchConference(nextScreen)
        } else {
            activity.launchConference(nextScreen)
        }
    }
}
