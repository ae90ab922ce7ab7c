/*
 * Wraps an inflated fragment_business_card layout and keeps its root and five child views, found
 * by id, in final fields. Either inflate variant builds the view tree and passes it to bind. bind
 * resolves each child in a fixed order. It either returns a binding with every field set or
 * throws, naming the first id it could not find.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_business_card: its root and the views the code uses, looked up by id. */
public final class FragmentBusinessCardBinding {
	/** Root layout */
	public final RelativeLayout root;

	public final MaterialButton buttonEdit;

	public final MaterialButton buttonSave;

	public final RecyclerView recyclerView;

	public final SwipeRefreshLayout swipeRefresh;

	public final TextView textViewEmpty;

	/**
	 * Stores the given views as they are; only bind checks that none of them is null.
	 */
	public FragmentBusinessCardBinding(RelativeLayout root, MaterialButton buttonEdit, MaterialButton buttonSave, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TextView textViewEmpty) {
		this.root = root;
		this.buttonEdit = buttonEdit;
		this.buttonSave = buttonSave;
		this.recyclerView = recyclerView;
		this.swipeRefresh = swipeRefresh;
		this.textViewEmpty = textViewEmpty;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static FragmentBusinessCardBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The layout is inflated against parent, so it gets layout params from it, but the inflater
	 * does not attach it. It is added by hand only when attachToParent is true, and in that case
	 * parent must be non-null.
	 */
	public static FragmentBusinessCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_business_card, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * If a tree lacks both buttonSave and textViewEmpty, the walk stops at buttonSave and reports
	 * only that id; textViewEmpty is never checked.
	 */
	public static FragmentBusinessCardBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonEdit;
			MaterialButton buttonEdit = (MaterialButton) rootView.findViewById(id);
			if (buttonEdit == null) {
				break lookup;
			}
			id = R.id.buttonSave;
			MaterialButton buttonSave = (MaterialButton) rootView.findViewById(id);
			if (buttonSave == null) {
				break lookup;
			}
			id = R.id.recyclerView;
			RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
			if (recyclerView == null) {
				break lookup;
			}
			id = R.id.swipeRefresh;
			SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefresh == null) {
				break lookup;
			}
			id = R.id.textViewEmpty;
			TextView textViewEmpty = (TextView) rootView.findViewById(id);
			if (textViewEmpty == null) {
				break lookup;
			}
			// The cast assumes the layout's top view is a RelativeLayout; any other root type
			// fails here with ClassCastException rather than the missing-view message.
			return new FragmentBusinessCardBinding((RelativeLayout) rootView, buttonEdit, buttonSave, recyclerView, swipeRefresh, textViewEmpty);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
