/*
 * Holds the two text views of the activity_agenda_maps layout under a LinearLayout root. inflate
 * creates the layout, and bind finds both views by id or throws.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_agenda_maps: its root and the views the code uses, looked up by id. */
public final class ActivityAgendaMapsBinding {
	/** Root layout */
	public final LinearLayout root;

	public final TextView textViewDescription;

	public final TextView textViewTitle;

	public ActivityAgendaMapsBinding(LinearLayout root, TextView textViewDescription, TextView textViewTitle) {
		this.root = root;
		this.textViewDescription = textViewDescription;
		this.textViewTitle = textViewTitle;
	}

	public LinearLayout getRoot() {
		return root;
	}

	public static ActivityAgendaMapsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The root is added to the parent by hand after inflating with attach set to false, so the
	 * layout's own root is bound. attachToParent true needs a non-null parent.
	 */
	public static ActivityAgendaMapsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_agenda_maps, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityAgendaMapsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// textViewDescription is checked first, so if both views are missing the message names it.
		lookup: {
			id = R.id.textViewDescription;
			TextView textViewDescription = (TextView) rootView.findViewById(id);
			if (textViewDescription == null) {
				break lookup;
			}
			id = R.id.textViewTitle;
			TextView textViewTitle = (TextView) rootView.findViewById(id);
			if (textViewTitle == null) {
				break lookup;
			}
			return new ActivityAgendaMapsBinding((LinearLayout) rootView, textViewDescription, textViewTitle);
		}
		// This is reached only through break lookup, with id still set to the view that was not
		// found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
