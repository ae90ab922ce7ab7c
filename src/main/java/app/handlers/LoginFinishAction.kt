/*
 * Closes the login screen when invoked as a no-argument function.
 */
package app.handlers

import pl.elnobex.mkonferencja.activities.LoginActivity

class LoginFinishAction(private val activity: LoginActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
