package app.handlers

import pl.elnobex.mkonferencja.activities.SplashActivity

/**
 * When invoked, has SplashActivity load its logo into the held activity.
 */
class SplashNavigateAction(tag: String?, private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        SplashActivity.loadLogo(activity)
    }
}
