package app.binding;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds the ExoPlayer PlayerView and a ProgressBar; there is no root layout field.
 */
public final class VideoPlayerBinding {
	public final PlayerView playerView;

	public final ProgressBar progressBar;

	public VideoPlayerBinding(ConstraintLayout rootView,
			PlayerView playerView, ProgressBar progressBar) {
		this.playerView = playerView;
		this.progressBar = progressBar;
	}
}
