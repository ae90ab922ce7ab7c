/*
 * Logs the user out when invoked: it shows a progress dialog and passes the stored push token and
 * an EventSwitcherCallback to UserManager.logout. The callback receives the same UserManager
 * instance.
 */
package app.handlers

import app.account.UserManager
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService

class LogoutAction(private val activity: EventSwitcherActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.showDialogById(R.string.logout_in_progress)
        val userManager = UserManager(activity)
        userManager.logout(
            PushMessagingService.getStoredToken(),
            EventSwitcherCallback(activity, userManager)
        )
    }
}
