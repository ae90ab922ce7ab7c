/*
 * Activates the given code in the session on the IO dispatcher, then starts SplashLaunchCoroutine
 * with false and the code, or "0" when none was given, so launch follows activation.
 */
package app.handlers

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

suspend fun launchCode(activity: SplashActivity, code: String?) {
    withContext(Dispatchers.IO) {
        MKApp.instance!!.getSessionManager().activateCode(activity.applicationContext, code, null)
    }
    activity.lifecycleScope.launch(
        block = SplashLaunchCoroutine(
            activity,
            false,
            code ?: "0",
        )
    )
}
