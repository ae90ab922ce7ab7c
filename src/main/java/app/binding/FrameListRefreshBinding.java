/*
 * Binds the fragment_partners layout: a FrameLayout root with an empty-state view, a ListView and
 * a SwipeRefreshLayout. The inflate overloads create the tree, attach it only when asked, and pass
 * the root to bind. bind finds the three children in order and returns a binding only if all
 * exist. The first missing id ends the lookup with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.mkonferencja.optometria.R;

public final class FrameListRefreshBinding  {
	/** Root layout */
	public final FrameLayout root;

	public final EmptyViewBinding emptyView;

	/** Lista obiektów */
	public final ListView listView;

	/** Odświeżanie przez przeciągnięcie */
	public final SwipeRefreshLayout refreshLayout;

	public FrameListRefreshBinding(FrameLayout root,
			EmptyViewBinding emptyView, ListView listView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.listView = listView;
		this.refreshLayout = refreshLayout;
	}

	public FrameLayout getRoot() {
		return root;
	}

	public static FrameListRefreshBinding inflate(LayoutInflater inflater) {
		// A null parent with false leaves the inflated root unattached and without parent layout
		// parameters.
		return inflate(inflater, null, false);
	}

	public static FrameListRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater does not attach; addView below does. That step requires a non-null parent
		// whenever attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_partners, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FrameListRefreshBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.empty;
			View emptyViewView = rootView.findViewById(id);
			if (emptyViewView == null) {
				break lookup;
			}
			EmptyViewBinding emptyView = EmptyViewBinding.bind(emptyViewView);
			id = R.id.listView;
			ListView listView = (ListView) rootView.findViewById(id);
			if (listView == null) {
				break lookup;
			}
			id = R.id.refreshLayout;
			SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
			if (refreshLayout == null) {
				break lookup;
			}
			// The root cast assumes the layout's top view is a FrameLayout; otherwise a
			// ClassCastException is thrown after all children were found.
			return new FrameListRefreshBinding((FrameLayout) rootView, emptyView, listView, refreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
