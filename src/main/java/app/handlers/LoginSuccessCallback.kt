package app.handlers

import androidx.appcompat.widget.m_2
import app.account.ResultCallback
import app.lifecycle.LifecycleScopes
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class LoginSuccessCallback(val activity: LoginActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        // The dialog is dismissed on both outcomes. Only success starts StartAppJob, and an error
        // shows nothing more here.
        activity.dismissDialog()
        // Runs the start job in the activity's lifecycle scope
        m_2.g0(LifecycleScopes.lifecycleScope(activity), null, StartAppJob(activity), 3)
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
    }
}
