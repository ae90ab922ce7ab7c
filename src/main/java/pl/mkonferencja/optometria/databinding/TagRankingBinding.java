/*
 * Wraps the fragment_tag_ranking layout, whose LinearLayout root holds a list, a spinner, a
 * swipe-refresh container and a nested EmptyViewBinding made from the view with id empty. bind
 * finds each child by id, binds the empty view through EmptyViewBinding, and passes everything to
 * the constructor; inflate reaches bind after building the tree.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_tag_ranking: its root and the views the code uses, looked up by id. */
public final class TagRankingBinding {
	/** Root layout */
	public final LinearLayout root;

	/**
	 * Holds a binding object, not a view; the views of the empty block are reached through it.
	 */
	public final EmptyViewBinding empty;

	/** The same binding as {@link #empty}. */
	public final EmptyViewBinding emptyView;

	public final ListView listView;

	public final Spinner spinner;

	public final SwipeRefreshLayout swipeRefreshLayout;

	public TagRankingBinding(LinearLayout root, EmptyViewBinding empty, ListView listView, Spinner spinner, SwipeRefreshLayout swipeRefreshLayout) {
		this.root = root;
		this.empty = empty;
		this.emptyView = empty;
		this.listView = listView;
		this.spinner = spinner;
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	public LinearLayout getRoot() {
		return root;
	}

	public static TagRankingBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static TagRankingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_tag_ranking, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static TagRankingBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.empty;
			// Looked up as a plain View with no cast, since EmptyViewBinding.bind takes the view
			// itself; only its absence is checked here.
			View emptyView = rootView.findViewById(id);
			if (emptyView == null) {
				break lookup;
			}
			// Built before the remaining lookups, so a failure inside EmptyViewBinding.bind ends
			// this method before listView is ever looked up.
			EmptyViewBinding empty = EmptyViewBinding.bind(emptyView);
			id = R.id.listView;
			ListView listView = (ListView) rootView.findViewById(id);
			if (listView == null) {
				break lookup;
			}
			id = R.id.spinner;
			Spinner spinner = (Spinner) rootView.findViewById(id);
			if (spinner == null) {
				break lookup;
			}
			id = R.id.swipeRefreshLayout;
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefreshLayout == null) {
				break lookup;
			}
			// The root must be a LinearLayout, or this cast throws even when every child was
			// found.
			return new TagRankingBinding((LinearLayout) rootView, empty, listView, spinner, swipeRefreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
