/*
 * Loads the conference that matches the session's conference slug on the IO dispatcher. If one is
 * found, it opens LoginActivity for that conference with a slide transition. When no conference
 * matches, the job does nothing.
 */
package app.handlers

import android.app.Activity
import android.content.Intent
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.LoginActivity
import app.model.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenLoginJob(private val activity: AgendaDetailActivity) {
    private var conference: Conference? = null
    suspend operator fun invoke() {
        val confLoadJob = LoadConferenceJob()
        withContext(Dispatchers.IO) { confLoadJob() }
        conference = confLoadJob.conference

        if (conference != null) {
            val hostActivity: Activity? = activity
            if (hostActivity != null) {
                val intent = Intent(hostActivity, LoginActivity::class.java)
                // The extras ask the login screen for a back option and conference colours, and
                // pass along the conference and this screen's title.
                intent.putExtra("showBack", true)
                intent.putExtra("confColors", true)
                intent.putExtra("conference", conference)
                intent.putExtra("title", hostActivity.title)
                hostActivity.startActivity(intent, null)
                // This is called straight after startActivity so that the slide animation applies
                // to this transition.
                hostActivity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left)
            }
        }
    }

    class LoadConferenceJob {
        var conference: Conference? = null
        operator fun invoke() {
            // The lookup goes through the app's database helper, using the slug kept by the
            // session manager.
            val groupManager = MKApp.instance!!.getDatabaseHelper()
            conference = groupManager.getConferenceBySlug(
                MKApp.instance!!.getSessionManager().conferenceSlug
            )
        }
    }
}
