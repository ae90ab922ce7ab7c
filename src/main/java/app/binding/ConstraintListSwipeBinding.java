package app.binding;

import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

/**
 * Same fields as ConstraintListRefreshBinding; the constructor copies each argument into its final
 * field without validation.
 */
public final class ConstraintListSwipeBinding  {
	/** Root layout */
	public final ConstraintLayout root;

	public final EmptyViewBinding emptyView;

	/** Lista obiektów */
	public final ListView listView;

	/** Odświeżanie przez przeciągnięcie */
	public final SwipeRefreshLayout refreshLayout;

	public ConstraintListSwipeBinding(ConstraintLayout root,
			EmptyViewBinding emptyView, ListView listView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.listView = listView;
		this.refreshLayout = refreshLayout;
	}
}
