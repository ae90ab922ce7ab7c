/*
 * Binds the fragment_group_ranking layout into a root ConstraintLayout with an empty-state view, a
 * ListView and a SwipeRefreshLayout. The inflate overloads create the tree, attach it to the
 * parent only when asked, and hand the root to bind. bind looks up the empty view, the list and
 * the refresh container in that order. It builds the binding only if all three are found, and on
 * the first miss it throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.mkonferencja.optometria.R;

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

	public ConstraintLayout getRoot() {
		return root;
	}

	public static ConstraintListSwipeBinding inflate(LayoutInflater inflater) {
		// Uses a null parent and no attaching, so the returned root stands alone until the caller
		// adds it.
		return inflate(inflater, null, false);
	}

	public static ConstraintListSwipeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The root is returned unattached because the third argument is false. It is added by hand
		// next, which requires a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_group_ranking, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ConstraintListSwipeBinding bind(View rootView) {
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
			// If the layout root is not a ConstraintLayout, this cast fails with
			// ClassCastException even though every child was found.
			return new ConstraintListSwipeBinding((ConstraintLayout) rootView, emptyView, listView, refreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
