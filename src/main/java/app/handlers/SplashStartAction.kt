/*
 * Launches clearConferenceCoroutine in the splash activity's lifecycle scope, so it is cancelled
 * when the activity is destroyed.
 */
package app.handlers

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashStartAction(private val activity: SplashActivity) : Function0<Unit> {
    override fun invoke() {
        activity.lifecycleScope.launch {
            clearConferenceCoroutine(activity)
        }
    }
}
