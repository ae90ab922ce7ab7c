package app.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

/**
 * Relative root with pull-to-refresh around a RecyclerView; fields are final and the constructor
 * stores each argument as given, without checks.
 */
public final class RelativeSwipeRecyclerBinding  {
	/** Root layout */
	public final RelativeLayout root;

	public final EmptyViewBinding emptyView;

	/** Lista obiektów */
	public final RecyclerView recyclerView;

	/** Odświeżanie przez przeciągnięcie */
	public final SwipeRefreshLayout refreshLayout;

	public RelativeSwipeRecyclerBinding(RelativeLayout root,
			EmptyViewBinding emptyView, RecyclerView recyclerView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}
}
