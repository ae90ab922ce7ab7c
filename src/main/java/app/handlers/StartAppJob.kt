package app.handlers

import android.content.Intent
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import app.model.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * After login, finds the conference on the IO dispatcher and applies the language. It then starts
 * SplashActivity in a fresh task, with the login screen's group as "guid". With a null activity
 * only the conference lookup runs, and nothing is opened.
 */
class StartAppJob(private val activity: LoginActivity?) {
    private var conference: Conference? = null
    suspend operator fun invoke() {
        val session = LoginSessionJob(activity)
        withContext(Dispatchers.IO) { session() }
        conference = session.conference


        val loginActivity: LoginActivity? = activity
        if (loginActivity != null) {
            // The application context is used together with FLAG_ACTIVITY_NEW_TASK below.
            val intent = Intent(loginActivity.applicationContext, SplashActivity::class.java)
            intent.putExtra("guid", loginActivity.group)

            // With no conference the extra is left out entirely, so the splash screen receives no
            // "conference" key.
            if (conference != null) {
                intent.putExtra("conference", conference)
            }

            // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so back
            // from the splash screen does not return to login.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            loginActivity.startActivity(intent, null)
            loginActivity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_from_center_to_left)
        }
    }

    class LoginSessionJob(private val activity: LoginActivity?) {
        var conference: Conference? = null
        operator fun invoke() {
            // The session slug takes priority. The lookup may still return null, which leads to
            // the fallback below.
            if (MKApp.instance!!.getSessionManager().conferenceSlug != null) {
                val groupManager = MKApp.instance!!.getDatabaseHelper()
                conference = groupManager.getConferenceBySlug(MKApp.instance!!.getSessionManager().conferenceSlug)
            }
            // Signed in straight after the event code: the event the login screen was opened for.
            if (conference == null) conference = activity?.conference
            // The language is applied only when an activity is present to apply it to.
            if (activity != null) MKApp.getInstance().applyLanguage(activity)
        }
    }
}
