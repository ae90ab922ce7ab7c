/*
 * Logs the device out with its stored push token when invoked. A loading message is shown first,
 * and MainCallback receives the result along with the same UserManager instance.
 */
package app.handlers

import app.account.UserManager
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService

class MainActivityStartAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        // The progress message appears before the logout request starts, so MainCallback is left
        // to handle what follows.
        activity.showProgress(activity.getString(R.string.loading))

        UserManager(activity).let { userManager ->
           userManager.logoutDevice(PushMessagingService.getStoredToken(), MainCallback(activity, userManager))
        }
    }
}
