/*
 * Result callback that forwards a chat payload to processPayload inside a coroutine launched on
 * PushMessagingService.
 */
package pl.elnobex.mkonferencja.manager

import app.account.ResultCallback
import app.chat.ChatRepository
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class ChatMessageCallback(private val pushService: PushMessagingService, private val chat: ChatRepository, private val messageId: Int?, private val data: Map<String, String?>) : ResultCallback<JSONObject> {
    override fun onSuccess(response: JSONObject?) {
        pushService.launch {
            // On success the payload is processed only if a room with id messageId (0 when null)
            // exists; onError processes it without that check.
            if (chat.getRoomById(messageId ?: 0) != null) {
                pushService.processPayload(data, chat)
            }
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        pushService.launch {
            pushService.processPayload(data, chat)
        }
    }
}
