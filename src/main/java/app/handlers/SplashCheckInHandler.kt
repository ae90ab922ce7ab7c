/*
 * Handles the check-in code dialog on the splash screen: a confirmed code is checked against the
 * conference slug through UserManager with SplashLoginCallback receiving the result, while
 * cancelling goes straight to the scheduled navigation.
 */
package app.handlers

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SplashActivity
import app.dialog.TextInputDialog2 as TextInputDialog
import app.account.UserManager

class SplashCheckInHandler(
    private val activity: SplashActivity
) : TextInputDialog.TextInputCallback {
    override fun onTextConfirmed(code: String) {
        val guid = activity.conference!!.slug!!
        activity.showProgress(activity.getString(R.string.checking_in))
        UserManager(activity).checkSecurityCodeForGuid(
            code,
            guid,
            SplashLoginCallback(activity)
        )
    }

    override fun onCancel() {
        SplashActivity.scheduleNavigation(activity)
    }
}
