/*
 * Handles the result of a business-card request made from a push. Whether the call succeeds or
 * fails, it shows the business-card notification with the push title, message and link. Only on
 * success does it first send the local broadcast refresh-business-card.
 */
package pl.elnobex.mkonferencja.manager

import android.content.Intent
import androidx.collection.ArrayMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.account.ResultCallback
import org.json.JSONObject

class PushCallback(
    val service: PushMessagingService,
    val data: ArrayMap<String, String>,
    val message: String,
    val browserUrl: String
) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        LocalBroadcastManager.getInstance(service.applicationContext)
            .sendBroadcast(Intent("refresh-business-card"))
        // A missing action_id gives notification id 0, and a non-numeric value makes toInt throw.
        service.showBusinessCardNotification(
            data["title"],
            message,
            browserUrl,
            (data["action_id"] ?: "0").toInt()
        )
    }

    override fun onError(error: ApiClient.ApiResult) {
        service.showBusinessCardNotification(
            data["title"],
            message,
            browserUrl,
            (data["action_id"] ?: "0").toInt()
        )
    }
}
