/*
 * Switches the app to a chosen conference. The group activation, active-conference database update
 * and session start run on the IO dispatcher. Then, if the fragment still has an activity, the
 * splash screen is started as a new task that carries the conference.
 */
package app.fragments

import android.content.Intent
import androidx.fragment.app.Fragment
import app.model.Conference
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager

suspend fun launchConference(fragment: Fragment, conference: Conference) {
    withContext(Dispatchers.IO) {
        fragment.saveConference(conference)
    }
    // Checked after the IO work because the fragment may have lost its activity while the
    // coroutine was suspended.
    fragment.getActivity()?.let {
        val intent = Intent(
            fragment.getActivity()!!,
            SplashActivity::class.java
        ).apply {
            putExtra("conference", conference as Serializable)
            // CLEAR_TASK together with NEW_TASK removes the existing back stack, so the splash
            // screen becomes the only activity in the task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent, null)
        fragment.getActivity()?.overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_from_center_to_left
        )
    }
}

private fun Fragment.saveConference(conference: Conference) {
    ConferenceGroupManager.activateGroup(
        context,
        conference.groupGuid, conference
    )
    val app = MKApp.instance!!
    app.getDatabaseHelper().setActiveConference(conference.groupGuid, conference.slug)
    app.getSessionLogger().startSession(app.getSessionManager().activityId)
}
