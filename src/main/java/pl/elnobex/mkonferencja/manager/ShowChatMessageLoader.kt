/*
 * Runs the repository's room lookup by id on the IO dispatcher, returning its result, possibly
 * null.
 */
package pl.elnobex.mkonferencja.manager

import app.chat.ChatRepository
import app.chat.ChatRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadChatRoom(repo: ChatRepository, roomId: Int): ChatRoom? {
    return withContext(Dispatchers.IO) {
        repo.getRoomById(roomId)
    }
}
