/*
 * Opens the login screen for the current event. It looks up the conference for the session's slug
 * on the IO dispatcher, then starts LoginActivity with that conference and the given title.
 */
package app.handlers

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.MainActivity

class OpenLoginTask(private val activity: MainActivity, private val title: String) {
	suspend fun run() {
		val conference = withContext(Dispatchers.IO) {
            MKApp.instance!!.getDatabaseHelper().getConferenceBySlug(MKApp.instance!!.getSessionManager().getSlug())
		}
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("showBack", true)
        intent.putExtra("confColors", true)
        intent.putExtra("conference", conference)
        intent.putExtra("title", title)

        activity.startActivity(intent, null)
        // Slides in from the right, the same transition StartMainAppTask uses when it opens
        // MainActivity.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
	}
}
