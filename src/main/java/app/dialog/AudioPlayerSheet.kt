/*
 * Plays a single audio stream from mediaUrl in a bottom sheet, using an ExoPlayer instance bound
 * to the layout's PlayerView. onCreateView inflates the layout, then onViewCreated builds the
 * player, loads the one item, attaches a listener and starts playback. onDismiss stops and
 * releases the player. mediaUrl must therefore be set before the view is created, because later
 * changes do not reach the loaded item. Any playback error shows a toast and closes the sheet.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import pl.mkonferencja.optometria.R
import java.util.ArrayList

class AudioPlayerSheet : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {

    /**
     * Read once in onViewCreated and passed unchanged to MediaItem.fromUri; it is empty by
     * default.
     */
    var mediaUrl: String = ""

    /** The same as [mediaUrl]. */
    var mMediaUrl: String
        get() = mediaUrl
        set(value) {
            mediaUrl = value
        }
    /**
     * Null until onViewCreated, and it stays null if the fragment has no context at that point. In
     * that case every safe call on it below is skipped. After onDismiss it still refers to the
     * released instance.
     */
    var player: SimpleExoPlayer? = null

    companion object {

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stopping and releasing frees the player's resources when the sheet closes; the field
        // keeps its reference.
        player?.stop()
        player?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player = context?.let {
            val playerBuilder = SimpleExoPlayer.Builder(it)
            // a builder may build only once
            playerBuilder.build()
        }
        // A one-item list; setMediaItems replaces whatever playlist the player held.
        val mediaItems = ArrayList<MediaItem>()
        val audioMediaItem = MediaItem.fromUri(mediaUrl)
        mediaItems.add(audioMediaItem)
        player?.setMediaItems(mediaItems)
        // prepare begins loading the media, and play at the end of this method lets playback start
        // once enough is buffered.
        player?.prepare()
        val playerView = view.findViewById<PlayerView>(R.id.playerView)
        playerView.requestFocus()
        // Binding the player to the view lets the view's controls drive this player.
        playerView.player = player
        player?.addListener(object : Player.Listener {
            override fun onPlayerError(error: ExoPlaybackException) {
                // An error whose cause text contains "404" gets the localized not-found message. A
                // null cause becomes the string "null" through Kotlin's nullable toString and
                // falls to the else branch.
                if (error.cause.toString().contains("404")) {
                    Toast.makeText(context, getString(R.string.file_not_found), Toast.LENGTH_SHORT)
                        .show()
                    this@AudioPlayerSheet.dismiss()
                } else {
                    // Shows the error's message, or its toString when the message is null; both
                    // branches close the sheet.
                    Toast.makeText(context, error.message ?: error.toString(), Toast.LENGTH_SHORT)
                        .show()
                    this@AudioPlayerSheet.dismiss()
                }
            }

            // This and the remaining callbacks are empty, so only errors change what the sheet
            // does.
            override fun onMetadata(data: com.google.android.exoplayer2.metadata.Metadata) {

            }

            override fun onPlaybackStateChanged(value: Int) {

            }

            override fun onPlayWhenReadyChanged(flag: Boolean, value: Int) {

            }

            override fun onPlaybackSuppressionReasonChanged(value: Int) {

            }

            override fun onDeviceInfoChanged(attributes: com.google.android.exoplayer2.device.DeviceInfo) {

            }

            override fun onTracksChanged(groups: com.google.android.exoplayer2.source.TrackGroupArray, selections: com.google.android.exoplayer2.trackselection.TrackSelectionArray) {

            }

            override fun onRepeatModeChanged(value: Int) {

            }

            override fun onIsLoadingChanged(flag: Boolean) {

            }

            override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {

            }

            override fun onAvailableCommandsChanged(commands: Player.Commands) {

            }

            override fun onAudioSessionIdChanged(value: Int) {

            }

            override fun onPlayerStateChanged(flag: Boolean, value: Int) {

            }

            override fun onEvents(player: Player, events: Player.Events) {

            }

            override fun onMediaMetadataChanged(metadata: MediaMetadata) {

            }

            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {

            }

            override fun onRenderedFirstFrame() {

            }

            override fun onIsPlayingChanged(flag: Boolean) {

            }

            override fun onSurfaceSizeChanged(width: Int, height: Int) {

            }

            override fun onSeekProcessed() {

            }

            override fun onShuffleModeEnabledChanged(flag: Boolean) {

            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

            }

            override fun onCues(items: List<com.google.android.exoplayer2.text.Cue>) {

            }

            override fun onDeviceVolumeChanged(value: Int, flag: Boolean) {

            }

            override fun onVideoSizeChanged(videoSize: com.google.android.exoplayer2.video.VideoSize) {

            }

            override fun onSkipSilenceEnabledChanged(flag: Boolean) {

            }
        })
        this.player?.play()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Not attached to the container here; onViewCreated later finds R.id.playerView inside
        // this layout.
        return inflater.inflate(R.layout.dialog_audio_player, container, false)
    }
}
