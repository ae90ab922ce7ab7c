package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.exoplayer2.ui.PlayerView
import h5.b1_2
import h5.d1_2
import h5.e1_2
import h5.f0_2
import h5.r0_2
import h5.r1_2
import h5.s0_2
import pl.mkonferencja.optometria.R
import java.util.ArrayList

/**
 * Bottom sheet that plays the single audio item at mediaUrl. mediaUrl must be set before the view
 * is created.
 */
class AudioPlayerSheet : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {

    var mediaUrl: String = ""

    /** The same as [mediaUrl]. */
    var mMediaUrl: String
        get() = mediaUrl
        set(value) {
            mediaUrl = value
        }
    var player: f0_2? = null

    companion object {

    }

    /**
     * Both calls are skipped when no player was built.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        player?.q0()
        player?.j0()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // player stays null when the fragment has no context, and every later player?. call is
        // then skipped.
        player = context?.let {
            val playerBuilder = h5.u_2(it)
            // a builder may build only once
            g7.a_2.d(!playerBuilder.q)
            playerBuilder.q = true
            f0_2(playerBuilder)
        }
        // The list always holds exactly one item built from mediaUrl, even when mediaUrl is empty.
        val mediaItems = ArrayList<r0_2>()
        val audioMediaItem = r0_2.c(mediaUrl)
        mediaItems.add(audioMediaItem)
        player?.W(mediaItems)
        player?.e()
        val playerView = view.findViewById<PlayerView>(R.id.playerView)
        playerView.requestFocus()
        playerView.player = player
        // Only the error callback has a body; the other callbacks are left empty.
        player?.r(object : e1_2.c_2 {
            override fun b0(error: b1_2) {
                // An error whose cause text contains "404" closes the sheet with a toast. Any
                // other error takes the else branch, including a null cause, which becomes the
                // text "null".
                if (error.cause.toString().contains("404")) {
                    Toast.makeText(context, getString(R.string.file_not_found), Toast.LENGTH_SHORT)
                        .show()
                    this@AudioPlayerSheet.j()
                } else {
                    player?.g()
                }
            }

            override fun A(data: z5.a_2) {

            }

            override fun D(value: Int) {

            }

            override fun E(flag: Boolean, value: Int) {

            }

            override fun F(value: Int) {

            }

            override fun G(attributes: h5.n_2) {

            }

            override fun I(groups: j6.r0_2, selections: d7.l_2) {

            }

            override fun L(value: Int) {

            }

            override fun M(flag: Boolean) {

            }

            override fun N(parameters: d1_2) {

            }

            override fun P(commands: e1_2.a_2) {

            }

            override fun S(info: r1_2) {

            }

            override fun W(value: Int) {

            }

            override fun X(flag: Boolean, value: Int) {

            }

            override fun Y(events: e1_2.b_2) {

            }

            override fun Z(metadata: s0_2) {

            }

            override fun a0(oldPosition: e1_2.d_2, newPosition: e1_2.d_2, reason: Int) {

            }

            override fun d() {

            }

            override fun f0(flag: Boolean) {

            }

            override fun h0(width: Int, height: Int) {

            }

            override fun i() {

            }

            override fun j() {

            }

            override fun j0(playbackException: b1_2) {

            }

            override fun k(flag: Boolean) {

            }

            override fun l0(mediaItem: r0_2, reason: Int) {

            }

            override fun m(items: List<*>) {

            }

            override fun m0(value: Int, flag: Boolean) {

            }

            override fun n(videoSize: h7.r_2) {

            }

            override fun n0(flag: Boolean) {

            }

            override fun p() {

            }
        })
        this.player?.g()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_audio_player, container, false)
    }
}
