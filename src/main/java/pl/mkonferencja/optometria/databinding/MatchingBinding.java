/*
 * Wraps the matching layout. inflate builds it and bind looks up the required children by id,
 * wrapping the empty view in an EmptyViewBinding. The constructor stores them with the root.
 * Binding fails with a NullPointerException that names the first child it cannot find.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout matching: its root and the views the code uses, looked up by id. */
public final class MatchingBinding {
	/** Root layout */
	public final ConstraintLayout root;

	/**
	 * A nested binding around the view with id empty, so that view's own children are reached
	 * through it.
	 */
	public final EmptyViewBinding empty;

	public final FloatingActionButton fabNewMatching;

	public final RecyclerView recyclerViewMatching;

	public final SwipeRefreshLayout swipeMatching;

	public MatchingBinding(ConstraintLayout root, EmptyViewBinding empty, FloatingActionButton fabNewMatching, RecyclerView recyclerViewMatching, SwipeRefreshLayout swipeMatching) {
		this.root = root;
		this.empty = empty;
		this.fabNewMatching = fabNewMatching;
		this.recyclerViewMatching = recyclerViewMatching;
		this.swipeMatching = swipeMatching;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static MatchingBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static MatchingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Not attached during inflation, so the returned view is the layout root itself, which
		// bind casts to ConstraintLayout; attaching needs a non-null parent.
		View root = inflater.inflate(R.layout.matching, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static MatchingBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// empty is looked up first, so when it is missing the message names it even if other
			// views are missing too.
			id = R.id.empty;
			View emptyView = rootView.findViewById(id);
			if (emptyView == null) {
				break lookup;
			}
			EmptyViewBinding empty = EmptyViewBinding.bind(emptyView);
			id = R.id.fabNewMatching;
			FloatingActionButton fabNewMatching = (FloatingActionButton) rootView.findViewById(id);
			if (fabNewMatching == null) {
				break lookup;
			}
			id = R.id.recyclerViewMatching;
			RecyclerView recyclerViewMatching = (RecyclerView) rootView.findViewById(id);
			if (recyclerViewMatching == null) {
				break lookup;
			}
			id = R.id.swipeMatching;
			SwipeRefreshLayout swipeMatching = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeMatching == null) {
				break lookup;
			}
			// The root cast runs only after all lookups pass, so a root of another type throws
			// ClassCastException here.
			return new MatchingBinding((ConstraintLayout) rootView, empty, fabNewMatching, recyclerViewMatching, swipeMatching);
		}
		// For a missing swipeMatching, id holds R.id.swipeMatching, which gives a message ending
		// in id/swipeMatching.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
