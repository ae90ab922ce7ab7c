/*
 * Continues the login flow on success by dismissing the progress dialog and running StartAppJob in
 * the activity's lifecycle scope, so the job is cancelled with the activity. On error it only
 * dismisses the dialog and shows no message.
 */
package app.handlers

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LoginSuccessCallback(val activity: LoginActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        activity.dismissDialog()
        // Runs the start job in the activity's lifecycle scope
        activity.lifecycleScope.launch { StartAppJob(activity)() }
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
    }
}
