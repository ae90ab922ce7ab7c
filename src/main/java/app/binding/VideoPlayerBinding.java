package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import pl.mkonferencja.optometria.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds the root layout, the ExoPlayer PlayerView and a ProgressBar.
 */
public final class VideoPlayerBinding {
	public final ConstraintLayout root;
	public final PlayerView playerView;

	public final ProgressBar progressBar;

	public VideoPlayerBinding(ConstraintLayout rootView,
			PlayerView playerView, ProgressBar progressBar) {
		this.root = rootView;
		this.playerView = playerView;
		this.progressBar = progressBar;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	/** Inflates activity_video (VideoActivity's player and loading spinner). */
	public static VideoPlayerBinding inflate(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.activity_video, null, false);
		return new VideoPlayerBinding((ConstraintLayout) root, root.findViewById(R.id.playerView), root.findViewById(R.id.progressBar));
	}
}
