/*
 * Binds the dialog_form layout: a LinearLayout root holding four text inputs for company, email,
 * name and surname. inflate creates the tree and hands its root to bind. bind looks up the inputs
 * in alphabetical order and throws a NullPointerException naming the first absent id. The binding
 * holds only view references; reading or checking the entered text is left to callers.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;

import pl.mkonferencja.optometria.R;

/** View binding for layout dialog_form: its root and the views the code uses, looked up by id. */
public final class DialogFormBinding {
	/** Root layout */
	public final LinearLayout root;

	public final TextInputEditText companyInput;

	public final TextInputEditText emailInput;

	public final TextInputEditText nameInput;

	public final TextInputEditText surnameInput;

	public DialogFormBinding(LinearLayout root, TextInputEditText companyInput, TextInputEditText emailInput, TextInputEditText nameInput, TextInputEditText surnameInput) {
		this.root = root;
		this.companyInput = companyInput;
		this.emailInput = emailInput;
		this.nameInput = nameInput;
		this.surnameInput = surnameInput;
	}

	public LinearLayout getRoot() {
		return root;
	}

	public static DialogFormBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static DialogFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater is told not to attach, so it returns the dialog's root; a non-null parent
		// still provides layout params, and addView runs only when attachToParent is true.
		View root = inflater.inflate(R.layout.dialog_form, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static DialogFormBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.companyInput;
			TextInputEditText companyInput = (TextInputEditText) rootView.findViewById(id);
			if (companyInput == null) {
				break lookup;
			}
			id = R.id.emailInput;
			TextInputEditText emailInput = (TextInputEditText) rootView.findViewById(id);
			if (emailInput == null) {
				break lookup;
			}
			id = R.id.nameInput;
			TextInputEditText nameInput = (TextInputEditText) rootView.findViewById(id);
			if (nameInput == null) {
				break lookup;
			}
			id = R.id.surnameInput;
			TextInputEditText surnameInput = (TextInputEditText) rootView.findViewById(id);
			if (surnameInput == null) {
				break lookup;
			}
			// Throws ClassCastException here if the layout root is not a LinearLayout.
			return new DialogFormBinding((LinearLayout) rootView, companyInput, emailInput, nameInput, surnameInput);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
