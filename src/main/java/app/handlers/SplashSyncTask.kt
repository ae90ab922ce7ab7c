/*
 * Runs SplashInitConference for the given conference, with the flag set to true, inside the splash
 * activity's lifecycle scope, so the work is cancelled if the activity is destroyed.
 */
package app.handlers

import app.model.Conference
import pl.elnobex.mkonferencja.activities.SplashActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SplashSyncTask(
    val activity: SplashActivity,
    val conference: Conference
) : () -> Unit {

    override fun invoke() {
        val activityRef = activity
        val conferenceRef = conference
        activityRef.lifecycleScope.launch { SplashInitConference(conferenceRef, activityRef, true).run() }
    }
}
