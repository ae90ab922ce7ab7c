/*
 * Loads a ChatFragment's room on the IO dispatcher and stores it in room, even when it is null.
 * Back on the caller's context it copies the room's id and interlocutor into the fragment, sets
 * the title, redraws the room views, reloads messages and opens the event stream.
 */
package app.fragments

import android.text.TextUtils
import app.account.UserManager
import app.chat.ChatRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R

suspend fun ChatFragment.loadRoom() {
    withContext(Dispatchers.IO) {
        var foundRoom: ChatRoom? = null
        // -1 means no room id is known, so the room is found by its two participants.
        if (roomId == -1) {
            // search dialog with interlocutorId
            chatDb?.let { db ->
                val interlocutorId = replyId

                db.dbHelper.let {
                    val usr = UserManager(it.appContext).getUserProfile()
                    val userId = userProfile?.userId ?: 0
                    // Rows match in either direction, e.g. user 7 and interlocutor 9 match a room
                    // created by 7 for 9 or by 9 for 7; without a profile the user id is 0.
                    val cursor = it.readableDatabase.rawQuery(
                        "SELECT * FROM ChatRoom WHERE (createdBy = ? AND interlocutor = ?) OR (createdBy = ? AND interlocutor = ?)",
                        arrayOf(
                            userId.toString(),
                            interlocutorId.toString(),
                            interlocutorId.toString(),
                            userId.toString()
                        )
                    )

                    cursor.moveToFirst()

                    // On an empty cursor isAfterLast is already true, so foundRoom stays null;
                    // with several matches the last row read wins.
                    while (!cursor.isAfterLast) {
                        foundRoom = it.readRoom(cursor, usr)
                        cursor.moveToNext()
                    }

                    cursor.close()
                }
            }
        } else {
            chatDb?.let {
                foundRoom = it.getRoomById(roomId)
            }
        }
        room = foundRoom
    }

    room?.let {
        ChatFragment.visibleRoomId = it.id

        roomId = it.id
        replyId = it.interlocutorId

        if (TextUtils.equals(it.title, activity?.getString(R.string.hidden))) {
            if (!TextUtils.isEmpty(null)) {
                room?.title = null
            }
        }

        activity?.title = room?.title
    } ?: run {
        // With no room on the first load, fetchChatInfo runs and the rest is skipped; on later
        // loads views and messages still refresh and the stream gets a null id and token.
        if (isFirstLoad) {
            fetchChatInfo()
            return
        }
    }

    updateRoomViews()

    refreshMessages()
    openEventStream(this, room?.streamId, room?.streamToken)
}

/** Loads the fragment's room (see [loadRoom]). */
suspend fun loadChatRoom(fragment: ChatFragment) = fragment.loadRoom()

/**
 * Shows what depends on the loaded room: the menu's notification switch is per room, and the
 * room's stored messages are listed at once.
 */
fun ChatFragment.updateRoomViews() {
    activity?.invalidateOptionsMenu()
    loadData()
}

fun openEventStream(fragment: ChatFragment, eventUrl: String?, authToken: String?) =
    ChatFragment.openEventStream(fragment, eventUrl, authToken)
