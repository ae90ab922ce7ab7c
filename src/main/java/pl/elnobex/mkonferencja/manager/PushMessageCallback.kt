/*
 * Result callback that shows the same activity notification whether the request succeeds or fails.
 * Title, slug, action and action_id are read from the push data, and the text comes from
 * getMessage.
 */
package pl.elnobex.mkonferencja.manager

import app.account.ResultCallback
import org.json.JSONObject

internal class PushMessageCallback(private val pushService: PushMessagingService, private val data: Map<String, String?>) : ResultCallback<JSONObject> {
    override fun onSuccess(response: JSONObject?) {
        // getOrDefault gives null both for a missing key and for a key mapped to null, so each
        // argument may be null.
        pushService.showActivityNotification(
            data.getOrDefault("title", null),
            pushService.getMessage(data),
            data.getOrDefault("slug", null),
            data.getOrDefault("action", null),
            data.getOrDefault("action_id", null))
    }

    override fun onError(error: ApiClient.ApiResult) {
        pushService.showActivityNotification(
            data.getOrDefault("title", null),
            pushService.getMessage(data),
            data.getOrDefault("slug", null),
            data.getOrDefault("action", null),
            data.getOrDefault("action_id", null))
    }
}
