/*
 * Groups a ConstraintLayout root with an empty-state binding, a RecyclerView and a
 * SwipeRefreshLayout. There is no inflate or bind, so callers find the views themselves and the
 * constructor stores them without checks.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

public final class ConstraintSwipeRecyclerBinding  {
	/** Root layout */
	public final ConstraintLayout root;

	public final EmptyViewBinding emptyView;

	/** Lista obiektów */
	public final RecyclerView recyclerView;

	/** Odświeżanie przez przeciągnięcie */
	public final SwipeRefreshLayout refreshLayout;

	public ConstraintSwipeRecyclerBinding(ConstraintLayout root,
			EmptyViewBinding emptyView, RecyclerView recyclerView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}
}
