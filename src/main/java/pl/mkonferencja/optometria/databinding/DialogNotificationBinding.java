/*
 * Binds the dialog_notification layout: a LinearLayout root with five MaterialButtons, four
 * numbered time choices and an off choice. inflate builds the tree and calls bind. bind finds the
 * buttons in the order buttonTime1 to buttonTime4, then buttonTimeOff, and stops at the first
 * missing one. Click handling for each button is set up by whoever holds the binding.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout dialog_notification: its root and the views the code uses, looked up by id. */
public final class DialogNotificationBinding {
	/** Root layout */
	public final LinearLayout root;

	public final MaterialButton buttonTime1;

	public final MaterialButton buttonTime2;

	public final MaterialButton buttonTime3;

	public final MaterialButton buttonTime4;

	public final MaterialButton buttonTimeOff;

	public DialogNotificationBinding(LinearLayout root, MaterialButton buttonTime1, MaterialButton buttonTime2, MaterialButton buttonTime3, MaterialButton buttonTime4, MaterialButton buttonTimeOff) {
		this.root = root;
		this.buttonTime1 = buttonTime1;
		this.buttonTime2 = buttonTime2;
		this.buttonTime3 = buttonTime3;
		this.buttonTime4 = buttonTime4;
		this.buttonTimeOff = buttonTimeOff;
	}

	public LinearLayout getRoot() {
		return root;
	}

	public static DialogNotificationBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static DialogNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Returns the inflated root rather than parent because the inflater does not attach;
		// attaching by request then needs a non-null parent, or addView throws
		// NullPointerException.
		View root = inflater.inflate(R.layout.dialog_notification, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static DialogNotificationBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// The labeled block exits early on the first null. For example, if buttonTime3 is missing,
		// id is R.id.buttonTime3 when the block ends, so the exception names it, and buttonTime4
		// and buttonTimeOff are never looked up.
		lookup: {
			id = R.id.buttonTime1;
			MaterialButton buttonTime1 = (MaterialButton) rootView.findViewById(id);
			if (buttonTime1 == null) {
				break lookup;
			}
			id = R.id.buttonTime2;
			MaterialButton buttonTime2 = (MaterialButton) rootView.findViewById(id);
			if (buttonTime2 == null) {
				break lookup;
			}
			id = R.id.buttonTime3;
			MaterialButton buttonTime3 = (MaterialButton) rootView.findViewById(id);
			if (buttonTime3 == null) {
				break lookup;
			}
			id = R.id.buttonTime4;
			MaterialButton buttonTime4 = (MaterialButton) rootView.findViewById(id);
			if (buttonTime4 == null) {
				break lookup;
			}
			id = R.id.buttonTimeOff;
			MaterialButton buttonTimeOff = (MaterialButton) rootView.findViewById(id);
			if (buttonTimeOff == null) {
				break lookup;
			}
			return new DialogNotificationBinding((LinearLayout) rootView, buttonTime1, buttonTime2, buttonTime3, buttonTime4, buttonTimeOff);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
