package app.binding;

import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

/**
 * ListView variant of the constraint pull-to-refresh binding; each final field keeps exactly the
 * reference given to the constructor.
 */
public final class ConstraintSwipeListBinding  {
	/** Root layout */
	public final ConstraintLayout root;

	public final EmptyViewBinding emptyView;

	/** Lista obiektów */
	public final ListView listView;

	/** Odświeżanie przez przeciągnięcie */
	public final SwipeRefreshLayout refreshLayout;

	public ConstraintSwipeListBinding(ConstraintLayout root,
			EmptyViewBinding emptyView, ListView listView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.listView = listView;
		this.refreshLayout = refreshLayout;
	}
}
