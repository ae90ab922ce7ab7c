/*
 * Intent initializer that puts the chat room's id under "roomId".
 */
package app.fragments

import android.content.Intent
import app.chat.ChatRoom

internal class RoomIntentInit(private val room: ChatRoom) : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("roomId", room.id)
    }
}
