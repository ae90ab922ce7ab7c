/*
 * Reacts to a successful call by ignoring the returned JSON, clearing the app's conference state
 * and broadcasting ACTION_REFRESH_MENU locally through the service's context; errors are ignored.
 */
package pl.elnobex.mkonferencja.manager

import android.content.Intent
import app.account.ResultCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp

class RefreshMenuCallback(val service: PushMessagingService) : ResultCallback<JSONObject> {

    override fun onSuccess(data: JSONObject) {
        val mkapp = MKApp.instance!!
        mkapp.conferenceState = null
        val intent = Intent("ACTION_REFRESH_MENU")
        LocalBroadcastManager.getInstance(service.baseContext).sendBroadcast(intent)
    }

    override fun onError(error: ApiClient.ApiResult) {
    }
}
