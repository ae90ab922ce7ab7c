/*
 * Plain holder for a FrameLayout root, an empty-state binding, a ListView and a
 * SwipeRefreshLayout. Nothing here inflates or finds views; the constructor receives them ready
 * and stores them without checks.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

public final class FrameListSwipeBinding  {
	/** Root layout */
	public final FrameLayout root;

	public final EmptyViewBinding emptyView;

	public final ListView listView;

	public final SwipeRefreshLayout refreshLayout;

	public FrameListSwipeBinding(FrameLayout root, EmptyViewBinding emptyView,
			ListView listView, SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.listView = listView;
		this.refreshLayout = refreshLayout;
	}
}
