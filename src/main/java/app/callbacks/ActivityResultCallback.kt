package app.callbacks

import androidx.lifecycle.lifecycleScope
import app.dialog.LoginRequiredDialog
import app.handlers.OpenLoginJob
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity

/**
 * LoginRequiredDialog's login button on the agenda detail screen: opens the login screen for the
 * event (OpenLoginJob). requestCode tells which action asked for the login (7: the chat).
 */
class ActivityResultCallback(private val activity: AgendaDetailActivity, val requestCode: Int) : LoginRequiredDialog.LoginCallback {
    override fun onLoginClicked() {
        activity.lifecycleScope.launch { OpenLoginJob(activity)() }
    }
}
