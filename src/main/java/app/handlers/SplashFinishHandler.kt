/*
 * Closes the splash screen when invoked as a no-argument callback.
 */
package app.handlers

import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashFinishHandler(
    private val activity: SplashActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
