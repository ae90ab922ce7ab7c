/*
 * Clears the stored active conference on the IO dispatcher. Unless the event switcher is already
 * resumed, it then opens the switcher as the root of a new task with a slide animation.
 */
package app.handlers

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.MainActivity

class ClearConferenceExit(private val activity: MainActivity) {

    suspend fun clearActiveConferenceAndExit() {
        withContext(Dispatchers.IO) {
            MKApp.instance!!.getDatabaseHelper().clearActiveConference()
        }
        if (!EventSwitcherActivity.isResumed) {
            val intent = Intent(activity.applicationContext, EventSwitcherActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes the current activities, so going back does
            // not return to the main screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent, null)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }

}
