/*
 * Starts a chosen conference from the splash screen. On the IO dispatcher it records the
 * conference in init_conferences, clears its push topics and applies the language. Back on the
 * caller's dispatcher it initialises the session manager. It then either opens the login screen or
 * launches the app start job in the activity's lifecycle scope.
 */
package app.handlers

import android.content.ContentValues
import androidx.lifecycle.lifecycleScope
import app.account.UserManager
import app.model.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashStartConferenceCoroutine(
    private val activity: SplashActivity,
    private val conference: Conference
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            ConferenceInitCoroutine(conference, activity).invoke()
        }
        val m = MKApp.instance

        MKApp.getInstance().getSessionManager().init(activity.applicationContext, conference.groupGuid, conference.slug)
        // Any nonzero securityMode counts as required, so 2 gives 1.
        val loginRequired = if (conference.securityMode == 0) 0 else 1
        val userManager = UserManager(activity)

        // The login screen opens only when the conference requires login and nobody is logged in.
        // With securityMode 0 the app starts even for a logged-out user.
        if (loginRequired != 0 && !userManager.isLoggedIn) {
            SplashActivity.openLoginScreen(activity, conference)
            return
        }
        activity.lifecycleScope.launch { SplashStartAppJob(activity).invoke() }
    }

    private class ConferenceInitCoroutine(
        private val conference: Conference,
        private val activity: SplashActivity
    ) {

        operator fun invoke() {
            val db = MKApp.instance!!.getDatabaseHelper().openHelper.writableDatabase
            // SQLite replace inserts the row, or replaces an existing row that clashes with it on
            // a unique constraint.
            db.replace("init_conferences", null, ContentValues().apply {
                put("islug", conference.slug)
                put("igroupGuid", conference.groupGuid)
                put("init", 1)
            })
            MKApp.instance!!.getConferenceState(conference.slug)?.clearPushTopics()
            MKApp.getInstance().applyLanguage(activity)
        }
    }
}
