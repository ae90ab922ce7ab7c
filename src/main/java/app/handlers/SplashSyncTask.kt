package app.handlers

import androidx.appcompat.widget.m_2
import app.lifecycle.LifecycleScopes
import app.model.Conference
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashSyncTask(
    val activity: SplashActivity,
    val conference: Conference
) : () -> Unit {

    override fun invoke() {
        val activityRef = activity
        val conferenceRef = conference
        // The conference captured at construction is passed to SplashInitConference with true. It
        // is not read again from the activity.
        m_2.g0(
            LifecycleScopes.lifecycleScope(activityRef),
            null,
            SplashInitConference(conferenceRef, activityRef, true),
            3
        )
    }
}
