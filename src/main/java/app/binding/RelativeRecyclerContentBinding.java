/*
 * Binds the fragment_meeting layout: a RelativeLayout root with an empty-state view and a
 * RecyclerView. The inflate overloads create the tree, optionally attach it, and pass the root to
 * bind. bind looks up the empty view first and the RecyclerView second. It throws a
 * NullPointerException naming whichever id is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.mkonferencja.optometria.R;

public final class RelativeRecyclerContentBinding  {
	/** Root layout */
	public final RelativeLayout root;

	public final EmptyViewBinding emptyView;

	/** Widok przewijalny */
	public final RecyclerView recyclerView;

	public RelativeRecyclerContentBinding(RelativeLayout root,
			EmptyViewBinding emptyView,
			RecyclerView recyclerView) {
		this.root = root;
		this.emptyView = emptyView;
		this.recyclerView = recyclerView;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static RelativeRecyclerContentBinding inflate(LayoutInflater inflater) {
		// A null parent with false gives an unattached root without parent layout parameters.
		return inflate(inflater, null, false);
	}

	public static RelativeRecyclerContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater does not attach, and addView below does so by hand. attachToParent set to
		// true therefore requires a non-null parent.
		View root = inflater.inflate(R.layout.fragment_meeting, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static RelativeRecyclerContentBinding bind(View rootView) {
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
			// The root cast requires a RelativeLayout at the top of the layout; another type
			// throws ClassCastException.
			return new RelativeRecyclerContentBinding((RelativeLayout) rootView, emptyView, recyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
