/*
 * Logs the user out by showing a progress message and asking the server to unregister this
 * device's stored push token, with the rest left to LogoutCallback.
 */
package app.handlers

import app.account.UserManager
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService

class LogoutAction2(private val activity: UserActivity) : () -> Unit {

    override fun invoke() {
        activity.showProgressById(R.string.logout_in_progress)
        val apiClient = UserManager(activity.applicationContext)
        apiClient.unregisterPushDevice(PushMessagingService.getStoredToken(), LogoutCallback(activity, apiClient))
    }
}
