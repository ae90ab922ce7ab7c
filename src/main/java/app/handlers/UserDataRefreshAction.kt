/*
 * Shows a progress dialog and sends a request that sets the user's public status to false.
 * UserProfileUpdateCallback closes the dialog and reports the outcome.
 */
package app.handlers

import app.account.UserManager
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.UserActivity

class UserDataRefreshAction(
    private val activity: UserActivity
) : () -> Unit {

    override fun invoke() {
        activity.showDialogById(R.string.in_progress)
        UserManager(activity.applicationContext)
            .changePublicStatus(false, UserProfileUpdateCallback(activity))
    }
}
