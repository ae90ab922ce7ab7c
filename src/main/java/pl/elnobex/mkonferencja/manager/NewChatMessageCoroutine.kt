/*
 * Suspending extension on PushMessagingService that only forwards data and chat to processPayload.
 */
package pl.elnobex.mkonferencja.manager

import app.chat.ChatRepository

internal suspend fun PushMessagingService.newChatMessageCoroutine(data: Map<String, String?>, chat: ChatRepository){
    processPayload(data, chat)
}
