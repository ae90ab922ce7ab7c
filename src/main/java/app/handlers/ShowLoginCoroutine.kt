/*
 * Moves from the splash screen to the login screen. It reads the stored conferences on the IO
 * dispatcher to decide whether the event switcher is placed beneath the login screen.
 */
package app.handlers

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import app.model.Conference
import app.model.ConferenceGroup

suspend fun showLogin(activity: SplashActivity, group: ConferenceGroup) {
    var conferences: ArrayList<Conference>? = null
    withContext(Dispatchers.IO) {
        val app = MKApp.instance!!
        conferences = app.getDatabaseHelper().getConferences()
    }

    var eventsIntent: Intent? = null
    // A null or empty conference list starts only the login screen.
    if ((conferences?.size ?: 0) > 0) {
        eventsIntent = Intent(activity, EventSwitcherActivity::class.java)
    }

    val intent = activity.getIntent()
    val extras = intent.extras
    val mainIntent = Intent(activity, LoginActivity::class.java)
    if (extras != null) {
        // Extras from the splash intent are forwarded to the login screen.
        mainIntent.putExtras(extras)
    }

    mainIntent.putExtra("group", group)
    if (eventsIntent != null) {
        // The last intent goes on top, so going back from login reaches the event switcher.
        activity.startActivities(arrayOf(eventsIntent, mainIntent))
    } else {
        activity.startActivity(mainIntent)
    }
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    activity.finish()
}
