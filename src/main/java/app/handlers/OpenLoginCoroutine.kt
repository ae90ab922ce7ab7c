/*
 * Opens the login screen for the conference that matches the current session id. The database
 * lookup runs on the IO dispatcher, and the intent is then built on the caller's context. When no
 * conference matches, no screen is opened.
 */
package app.handlers

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable
import app.model.Conference
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.LoginActivity

suspend fun openLoginCoroutine(activity: ChatRoomActivity) {
    var conference: Conference? = null
    // The lookup result is written to the outer var so it can be used after withContext returns.
    withContext(Dispatchers.IO) {
        conference = MKApp.instance!!.getDatabaseHelper().getConferenceBySlug(MKApp.instance!!.getSessionManager().sessionId)
    }

    if (conference != null) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("showBack", true)
        intent.putExtra("confColors", true)
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("conference", conference as Serializable)
        intent.putExtra("title", activity.title)

        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }
}
