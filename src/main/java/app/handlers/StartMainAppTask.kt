/*
 * Routes the splash screen onward. If the launch slug names another locally stored conference, it
 * activates that conference and restarts SplashActivity with the same extras. Otherwise it
 * subscribes to the current event's push topics and opens MainActivity, and in both cases it
 * clears the task.
 */
package app.handlers

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager
import pl.elnobex.mkonferencja.manager.PushMessagingService

class StartMainAppTask(val activity: SplashActivity) {
	suspend fun run() {
		val slug = activity.intent?.extras?.getString("slug")

		// A missing slug, or one equal to the current activityId, skips straight to the normal
		// start.
		if (slug != null && MKApp.instance!!.getSessionManager().activityId != slug) {
			val conference = withContext(Dispatchers.IO) {
                MKApp.instance!!.getDatabaseHelper().getConferenceBySlug(slug)
			}
			// An unknown slug falls through to opening MainActivity for the current event.
			if (conference != null) {
				// A different event was requested: activate it and restart the splash screen
				ConferenceGroupManager.activateGroup(activity.applicationContext, conference.slug, conference)
				withContext(Dispatchers.IO) {
					MKApp.instance!!.getDatabaseHelper().setActiveConference(conference.groupGuid, conference.slug)
				}

				MKApp.instance!!.getSessionLogger().startSession(MKApp.instance!!.getSessionManager().activityId)
				val intent2 = Intent(activity.applicationContext, SplashActivity::class.java)
				// Here extras cannot be null, since slug was read from them.
				intent2.putExtras(activity.intent.extras!!)
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
				activity.startActivity(intent2, null)
				activity.overridePendingTransition(R.anim.empty, R.anim.empty)
				return
			}
		}

		val conferenceState = MKApp.instance!!.getCurrentConferenceState()

		if (conferenceState != null) {
			PushMessagingService.subscribeToTopic(conferenceState.eventSlug + "_chat")
			val userId = MKApp.instance!!.getSessionManager().getUserId()
			// Per-user topics need a non-empty id. For slug conf and user 42 they are conf__42 and
			// conf_wall_42.
			if (userId != null && userId.isNotEmpty()) {
				PushMessagingService.subscribeToTopic(conferenceState.eventSlug + "__" + userId)
				PushMessagingService.subscribeToTopic(conferenceState.eventSlug + "_wall_" + userId)
				// Every preference whose key contains NotificationTag_ adds a topic built from its
				// string value; for example, the value news gives conf_news_42.
				for (pref in conferenceState.prefs.sharedPreferences.all) {
					if (pref.key.contains("NotificationTag_")) {
						val topic = conferenceState.prefs.getString(pref.key, "")
						PushMessagingService.subscribeToTopic(conferenceState.eventSlug + "_" + topic + "_" + MKApp.instance!!.getSessionManager().getUserId())
					}
				}
			}

			PushMessagingService.subscribeToTopic(conferenceState.eventSlug + "_general")
		}

		val i = Intent(activity.applicationContext, MainActivity::class.java)
		if (activity.intent?.extras != null) {
			i.putExtras(activity.intent.extras!!)
		}
		// Clearing the task drops the splash from the back stack, and Android requires NEW_TASK
		// together with CLEAR_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

		activity.startActivity(i, null)
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
	}
}
