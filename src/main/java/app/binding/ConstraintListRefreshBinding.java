package app.binding;

import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

/**
 * Constraint root with a refreshable ListView and an empty state; same shape as
 * ConstraintListSwipeBinding, and each field is set once in the constructor.
 */
public final class ConstraintListRefreshBinding  {
	/** Root layout */
	public final ConstraintLayout root;

	/** Ekran wyświetlany, gdy nie ma żadnych danych do wyświetlenia */
	public final EmptyViewBinding emptyView;

	/** Lista obiektów */
	public final ListView listView;

	/** Odświeżanie przez przeciągnięcie */
	public final SwipeRefreshLayout refreshLayout;

	public ConstraintListRefreshBinding(ConstraintLayout root,
			EmptyViewBinding emptyView, ListView listView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.listView = listView;
		this.refreshLayout = refreshLayout;
	}
}
