/*
 * Wraps the fragment_push layout so code reaches its config button, new-push button, list,
 * swipe-refresh container and empty-state text through typed final fields instead of repeated
 * lookups. Either inflate overload builds the view tree and hands the root to bind, which finds
 * every required child by id and passes them to the constructor; bind can also be called directly
 * on a tree that is already inflated. A binding is either complete or not made at all, because a
 * missing child stops bind with an exception.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_push: its root and the views the code uses, looked up by id. */
public final class PushFragmentBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final MaterialButton buttonConfigPush;

	public final FloatingActionButton fabNewPush;

	public final ListView listViewPushes;

	public final SwipeRefreshLayout swipeRefreshLayoutPush;

	public final TextView textViewEmptyPush;

	/**
	 * Only stores the references and checks nothing, so a caller other than bind must pass
	 * non-null views from the same tree itself.
	 */
	public PushFragmentBinding(ConstraintLayout root, MaterialButton buttonConfigPush, FloatingActionButton fabNewPush, ListView listViewPushes, SwipeRefreshLayout swipeRefreshLayoutPush, TextView textViewEmptyPush) {
		this.root = root;
		this.buttonConfigPush = buttonConfigPush;
		this.fabNewPush = fabNewPush;
		this.listViewPushes = listViewPushes;
		this.swipeRefreshLayoutPush = swipeRefreshLayoutPush;
		this.textViewEmptyPush = textViewEmptyPush;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static PushFragmentBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static PushFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater is never asked to attach, so parent only supplies layout parameters for the
		// root; attaching, when asked, is done by addView, which needs a non-null parent.
		View root = inflater.inflate(R.layout.fragment_push, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Looks children up in field order and stops at the first absent one; a child found with a
	 * different view class fails on its cast instead.
	 */
	public static PushFragmentBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonConfigPush;
			MaterialButton buttonConfigPush = (MaterialButton) rootView.findViewById(id);
			if (buttonConfigPush == null) {
				break lookup;
			}
			id = R.id.fabNewPush;
			FloatingActionButton fabNewPush = (FloatingActionButton) rootView.findViewById(id);
			if (fabNewPush == null) {
				break lookup;
			}
			id = R.id.listViewPushes;
			ListView listViewPushes = (ListView) rootView.findViewById(id);
			if (listViewPushes == null) {
				break lookup;
			}
			id = R.id.swipeRefreshLayoutPush;
			SwipeRefreshLayout swipeRefreshLayoutPush = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefreshLayoutPush == null) {
				break lookup;
			}
			id = R.id.textViewEmptyPush;
			TextView textViewEmptyPush = (TextView) rootView.findViewById(id);
			if (textViewEmptyPush == null) {
				break lookup;
			}
			// The root itself must be a ConstraintLayout, or this cast throws even when every
			// child was found.
			return new PushFragmentBinding((ConstraintLayout) rootView, buttonConfigPush, fabNewPush, listViewPushes, swipeRefreshLayoutPush, textViewEmptyPush);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
