package app.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

/**
 * Frame root with an empty state and a RecyclerView wrapped for pull-to-refresh; fields are final
 * and assigned once from the constructor.
 */
public final class FrameRecyclerRefreshBinding  {
	/** Korzeń układu */
	public final FrameLayout root;

	/** Widok widoczny, gdy nie ma żadnych danych do wyświetlenia */
	public final EmptyViewBinding emptyView;

	/** Lista obiektów */
	public final RecyclerView recyclerView;

	/** Odświeżanie przez przeciągnięcie */
	public final SwipeRefreshLayout refreshLayout;

	public FrameRecyclerRefreshBinding(FrameLayout root,
			EmptyViewBinding emptyView, RecyclerView recyclerView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}
}
