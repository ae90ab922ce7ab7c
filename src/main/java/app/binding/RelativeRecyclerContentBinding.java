package app.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

/**
 * Relative root with an empty state and a RecyclerView, but no refresh container; fields are set
 * once.
 */
public final class RelativeRecyclerContentBinding  {
	/** Root layout */
	public final RelativeLayout root;

	public final EmptyViewBinding emptyView;

	/** Widok przewijalny */
	public final RecyclerView recyclerView;

	public RelativeRecyclerContentBinding(RelativeLayout root,
			EmptyViewBinding emptyView,
			RecyclerView recyclerView) {
		this.root = root;
		this.emptyView = emptyView;
		this.recyclerView = recyclerView;
	}
}
