/*
 * Stores one incoming chat message given as a JSON string, then tells the chat screens to refresh
 * and plays or mutes the new-message sound. run parses and saves the message on the IO dispatcher,
 * keeping its timestamp and whether a sound is due. It then returns to the caller's context to
 * send the broadcasts, mark the fragment as refreshed and update its view.
 */
package app.fragments

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.ChatActivity

/**
 * Saves an incoming chat message, notifies the chat receivers and refreshes the chat fragment.
 */
class NewMessageCoroutine(val chatFragment: ChatFragment, val message: String) {

    suspend fun run() {
        var playSound = true //sound
        var lastTimestamp = 0L //last message
        //add message to db

        withContext(Dispatchers.IO) {
            val array = JSONArray()

            // A malformed string makes the JSONObject constructor throw, so run ends before
            // anything is saved, broadcast or played.
            val item = JSONObject(message)

            array.put(item)

            lastTimestamp = item.optLong("createdAt_ts")

            chatFragment.chatDb?.saveMessages(array)

            // A missing createdBy reads as 0, and a null user profile never matches, so the sound
            // stays on in both cases.
            val isCurrentUser = item.optInt("createdBy") == chatFragment.userProfile?.userId

            //disable sound
            if (isCurrentUser || item.optString("status") == "d") playSound = false
        }

        var intent = Intent("refresh-read")
        LocalBroadcastHelper.getInstance(chatFragment.requireContext()).sendBroadcast(intent)

        intent = Intent("refresh-messages")
        intent.putExtra("lastMessage", lastTimestamp)
        LocalBroadcastHelper.getInstance(chatFragment.requireContext()).sendBroadcast(intent)

        chatFragment.refreshed = true

        val activity = chatFragment.activity
        if (activity is ChatActivity) {
            activity.setResultOnFinish = chatFragment.refreshed
        }

        chatFragment.updateView()

        // The sound runs in its own coroutine on the fragment's lifecycle scope, so run does not
        // wait for it to finish.
        chatFragment.lifecycleScope.launch {
            PlaySoundCoroutine(chatFragment, play = playSound).run()
        }

    }
}

/** Handles one message that came through the room's event stream. */
suspend fun handleSseMessage(fragment: ChatFragment, data: String) = NewMessageCoroutine(fragment, data).run()
