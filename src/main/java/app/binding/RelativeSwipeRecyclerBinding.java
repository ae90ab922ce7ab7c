/*
 * Binds the fragment_contact layout: a RelativeLayout root with an empty-state view, a
 * RecyclerView and a SwipeRefreshLayout. The inflate overloads build the tree, attach it only when
 * asked, and hand the root to bind. bind finds the three children in that order and returns a
 * binding only if all are present. Otherwise it throws a NullPointerException naming the first id
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.mkonferencja.optometria.R;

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

	public RelativeLayout getRoot() {
		return root;
	}

	public static RelativeSwipeRecyclerBinding inflate(LayoutInflater inflater) {
		// Passes a null parent and false, so the returned root is unattached and has no parent
		// layout parameters.
		return inflate(inflater, null, false);
	}

	public static RelativeSwipeRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The root is returned unattached because of the false argument. addView then attaches it,
		// which needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_contact, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static RelativeSwipeRecyclerBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.empty;
			View emptyViewView = rootView.findViewById(id);
			if (emptyViewView == null) {
				break lookup;
			}
			EmptyViewBinding emptyView = EmptyViewBinding.bind(emptyViewView);
			id = R.id.recyclerView;
			RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
			if (recyclerView == null) {
				break lookup;
			}
			id = R.id.refreshLayout;
			SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
			if (refreshLayout == null) {
				break lookup;
			}
			// The layout's top view must be a RelativeLayout or this cast throws after every child
			// was found.
			return new RelativeSwipeRecyclerBinding((RelativeLayout) rootView, emptyView, recyclerView, refreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
