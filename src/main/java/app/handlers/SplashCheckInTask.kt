/*
 * Starts a user fetch answered by a SplashCheckInCallback for the given conference. The progress
 * text is shown inside also, while the argument is built, so it appears before fetchUser runs and
 * before the callback can dismiss it.
 */
package app.handlers

import app.account.UserManager
import app.model.Conference
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashCheckInTask(
    val activity: SplashActivity,
    val user: Conference
) : () -> Unit {

    override fun invoke() {
        val activityRef = activity
        val capturedUser = user
        UserManager(activityRef).fetchUser(
            SplashCheckInCallback(activityRef, capturedUser).also {
                activityRef.showProgress(activityRef.getString(R.string.checking_in))
            }
        )
    }
}
