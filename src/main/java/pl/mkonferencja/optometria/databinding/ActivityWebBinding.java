/*
 * Gives typed access to the activity_web layout: a toolbar and a details text view under a
 * LinearLayout root. bind resolves both ids before it builds the immutable binding, and otherwise
 * throws a NullPointerException naming the missing resource. inflate is a shortcut that creates
 * the tree and then binds it.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_web: its root and the views the code uses, looked up by id. */
public final class ActivityWebBinding {
	/** Root layout */
	public final LinearLayout root;

	public final MaterialToolbar materialToolbar;

	public final TextView textViewDetails;

	public ActivityWebBinding(LinearLayout root, MaterialToolbar materialToolbar, TextView textViewDetails) {
		this.root = root;
		this.materialToolbar = materialToolbar;
		this.textViewDetails = textViewDetails;
	}

	public LinearLayout getRoot() {
		return root;
	}

	public static ActivityWebBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_web, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityWebBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// findViewById searches the whole subtree, so these views need not be direct children of
		// the root.
		lookup: {
			id = R.id.materialToolbar;
			MaterialToolbar materialToolbar = (MaterialToolbar) rootView.findViewById(id);
			if (materialToolbar == null) {
				break lookup;
			}
			id = R.id.textViewDetails;
			TextView textViewDetails = (TextView) rootView.findViewById(id);
			if (textViewDetails == null) {
				break lookup;
			}
			return new ActivityWebBinding((LinearLayout) rootView, materialToolbar, textViewDetails);
		}
		// getResourceName turns the numeric id into its package:type/name form for the error
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
