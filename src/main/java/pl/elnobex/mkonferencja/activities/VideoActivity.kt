/*
 * Plays one video, taken from the "url" intent extra, with ExoPlayer on a screen that inherits
 * from ChatRoomActivity. onCreate builds the player, queues a single media item, prepares it and
 * binds it to the player view. It shows a progress bar until the player first reports STATE_READY.
 * Errors whose cause text contains "404" close the screen with a toast; other errors prepare and
 * play again. Pausing clears playWhenReady, and destroying the screen releases the player.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlaybackException as PlaybackException
import com.google.android.exoplayer2.Player
import app.binding.VideoPlayerBinding
import app.handlers.ChatRoomActivity
import pl.mkonferencja.optometria.R
import app.listeners.showLongToast
import java.util.ArrayList

class VideoActivity : ChatRoomActivity() {

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    var player : ExoPlayer? = null
    lateinit var binding : VideoPlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = VideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so a media item is still built from it.
        val url = intent.getStringExtra("url") ?: ""
        player = com.google.android.exoplayer2.SimpleExoPlayer.Builder(this).build()
        player?.setMediaItems(ArrayList<MediaItem>().apply {
            add(MediaItem.fromUri(url))
        })
        player?.prepare()
        // The built-in controls let the user seek and pause. Requesting focus lets key events
        // reach the player view.
        binding.playerView.useController = true
        binding.playerView.requestFocus()
        binding.playerView.player = player
        binding.progressBar.visibility = View.VISIBLE
        player?.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // The cause is turned into its string form so that the text of its message can be
                // searched.
                val exception = "${error.cause}"
                // a missing file closes the screen, any other error resumes playback
                if (exception.contains("404")) {
                    showLongToast(getString(R.string.file_not_found))
                    finish()
                } else {
                    // The failed item is prepared again from the same media list and playback
                    // restarts without leaving the screen.
                    player?.prepare()
                    player?.play()
                }
            }
            // Only the READY state hides the bar, so the bar stays hidden if playback later
            // buffers again.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    binding.progressBar.visibility = View.GONE
                }
            }
        })
        player?.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player?.stop()
    }

    override fun onPause() {
        super.onPause()
        // Clearing playWhenReady pauses playback but keeps the prepared media loaded. Nothing in
        // this class sets it back on resume.
        player?.playWhenReady = false
    }

}
