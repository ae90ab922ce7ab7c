/*
 * Activates a conference's group and records it as active in the database on the IO dispatcher,
 * then starts its event work from the splash activity.
 */
package app.handlers

import androidx.lifecycle.lifecycleScope
import app.model.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager

class ActivateEventTask(private val activity: SplashActivity, private val conference: Conference) {
	suspend fun run() {
		withContext(Dispatchers.IO) {
			ConferenceGroupManager.activateGroup(activity, conference.slug, conference)
            MKApp.instance!!.getDatabaseHelper().setActiveConference(conference.slug, conference.groupGuid)
		}

		// This is launched only after the IO block returns. It is tied to the activity's
		// lifecycle, and run() does not wait for it.
		activity.lifecycleScope.launch {
			launchEventWork(activity, conference)
		}
	}
}
