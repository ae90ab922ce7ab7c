/*
 * Shows the login progress dialog, then asks UserManager to fetch the user and hands the result to
 * LoginResultHandler.
 */
package app.handlers

import app.account.UserManager
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.LoginActivity

class LoginLoaderAction(private val activity: LoginActivity) : Function0<Unit> {
    override fun invoke() {
        activity.showDialog(activity.getString(R.string.login_loader))
        UserManager(activity).fetchUser(LoginResultHandler(activity))
    }
}
