/*
 * Holds a RelativeLayout root, an empty-state binding, a RecyclerView and a SwipeRefreshLayout. It
 * offers no inflate or bind, so the caller finds the views and the constructor stores them
 * unchecked.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

public final class RelativeRecyclerBinding  {
	/** Root layout */
	public final RelativeLayout root;

	public final EmptyViewBinding emptyView;

	/** Main view */
	public final RecyclerView recyclerView;

	/** Pull to refresh container */
	public final SwipeRefreshLayout refreshLayout;

	public RelativeRecyclerBinding(RelativeLayout root,
			EmptyViewBinding emptyView, RecyclerView recyclerView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}
}
