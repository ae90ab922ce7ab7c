/*
 * Binds the activity_video layout: a ConstraintLayout root with an ExoPlayer PlayerView and a
 * ProgressBar. The inflate overloads create the tree, optionally attach it, and pass the root to
 * bind. bind looks up the player view first and the progress bar second. It returns a binding only
 * when both exist, and otherwise throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import pl.mkonferencja.optometria.R;

public final class VideoPlayerBinding {
	/** Root layout */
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

	public static VideoPlayerBinding inflate(LayoutInflater inflater) {
		// A null parent with false gives an unattached root without parent layout parameters.
		return inflate(inflater, null, false);
	}

	public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Attaching is done by addView below, not by the inflater. attachToParent set to true
		// therefore requires a non-null parent.
		View root = inflater.inflate(R.layout.activity_video, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static VideoPlayerBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.playerView;
			PlayerView playerView = (PlayerView) rootView.findViewById(id);
			if (playerView == null) {
				break lookup;
			}
			id = R.id.progressBar;
			ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
			if (progressBar == null) {
				break lookup;
			}
			// The root must be a ConstraintLayout for this cast to succeed.
			return new VideoPlayerBinding((ConstraintLayout) rootView, playerView, progressBar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
