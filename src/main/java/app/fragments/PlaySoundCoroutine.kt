/*
 * Plays the default notification sound for an open chat. Both PlaySoundCoroutine.run and
 * onMessagesBroadcast delegate to the private playSound extension, which checks its conditions
 * before playing.
 */
package app.fragments

import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

private suspend fun ChatFragment.playSound(playSound: Boolean) {
	// Only an explicit false from isChatEnabled stops playback; a null appConfig lets it continue.
	// The fragment must also be resumed and playSound true.
	if (appConfig?.isChatEnabled(MKApp.instance!!.getSessionManager().userId, roomId) == false) return
	if (!playSound) return
	if (!ChatFragment.resumed) return

	try {
		val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
		var ringtone: Ringtone
		// The ringtone is fetched on the IO dispatcher and played on the caller's. Any exception
		// is only printed.
		withContext(Dispatchers.IO) {
			ringtone = RingtoneManager.getRingtone(activity, notification)
		}
		ringtone.play()
	} catch (e: Exception) {
		e.printStackTrace()
	}
}

/** Plays the new-message sound for the fragment when play is set (see [playSound]). */
class PlaySoundCoroutine(val fragment: ChatFragment, val play: Boolean) {
	suspend fun run() = fragment.playSound(play)
}

/** A "refresh-messages" broadcast reached the open chat. */
suspend fun onMessagesBroadcast(fragment: ChatFragment, playSound: Boolean) = fragment.playSound(playSound)
