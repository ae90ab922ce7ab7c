/*
 * Pairs a FrameLayout root with its RecyclerView and stores both references as given, without null
 * checks.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameRecyclerBinding  {
	/** Root layout */
	public final FrameLayout root;

	/** Widok przewijalny */
	public final RecyclerView recyclerView;

	public FrameRecyclerBinding(FrameLayout root, RecyclerView recyclerView) {
		this.root = root;
		this.recyclerView = recyclerView;
	}
}
