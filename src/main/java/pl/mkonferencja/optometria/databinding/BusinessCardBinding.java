/*
 * Binds the business_card form under a ScrollView root. It holds six text inputs for name,
 * surname, company, title, email and phone, four TextInputLayout wrappers, a checkbox, and copy
 * and save buttons. bind looks up thirteen ids one by one and builds the binding only when all are
 * found. The first absent id, in lookup order, ends the search and is named in the thrown
 * NullPointerException. The constructor also fills six alias fields from the matching edit texts,
 * so each alias and its original name always refer to the same view object.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout business_card: its root and the views the code uses, looked up by id. */
public final class BusinessCardBinding {
	/** Root layout */
	public final ScrollView root;

	public final MaterialButton buttonCopy;

	public final MaterialButton buttonSave;

	public final TextInputEditText editTextUserCompany;

	public final TextInputEditText editTextUserEmail;

	public final TextInputEditText editTextUserName;

	public final TextInputEditText editTextUserPhoneNumber;

	public final TextInputEditText editTextUserSurname;

	public final TextInputEditText editTextUserTitle;

	/**
	 * Wrapper layouts are bound only for email, first name, last name and phone; company and title
	 * have no such field in this binding.
	 */
	public final TextInputLayout emailLayout;

	public final TextInputLayout firstNameLayout;

	public final TextInputLayout lastNameLayout;

	public final TextInputLayout phoneLayout;

	public final CheckBox updateCheckBox;

	/** The same view as editTextUserName, under the name some callers use. */
	public final TextInputEditText firstNameField;

	/** The same view as editTextUserSurname, under the name some callers use. */
	public final TextInputEditText lastNameField;

	/** The same view as editTextUserCompany, under the name some callers use. */
	public final TextInputEditText companyField;

	/** The same view as editTextUserTitle, under the name some callers use. */
	public final TextInputEditText titleField;

	/** The same view as editTextUserEmail, under the name some callers use. */
	public final TextInputEditText emailField;

	/** The same view as editTextUserPhoneNumber, under the name some callers use. */
	public final TextInputEditText phoneField;

	/**
	 * Takes thirteen views after the root, in the same alphabetical id order that bind uses. Most
	 * parameters share the TextInputEditText type, so swapping two arguments still compiles and
	 * silently mislabels the fields; callers must match the parameter list exactly.
	 */
	public BusinessCardBinding(ScrollView root, MaterialButton buttonCopy, MaterialButton buttonSave, TextInputEditText editTextUserCompany, TextInputEditText editTextUserEmail, TextInputEditText editTextUserName, TextInputEditText editTextUserPhoneNumber, TextInputEditText editTextUserSurname, TextInputEditText editTextUserTitle, TextInputLayout emailLayout, TextInputLayout firstNameLayout, TextInputLayout lastNameLayout, TextInputLayout phoneLayout, CheckBox updateCheckBox) {
		this.root = root;
		this.buttonCopy = buttonCopy;
		this.buttonSave = buttonSave;
		this.editTextUserCompany = editTextUserCompany;
		this.editTextUserEmail = editTextUserEmail;
		this.editTextUserName = editTextUserName;
		this.editTextUserPhoneNumber = editTextUserPhoneNumber;
		this.editTextUserSurname = editTextUserSurname;
		this.editTextUserTitle = editTextUserTitle;
		this.emailLayout = emailLayout;
		this.firstNameLayout = firstNameLayout;
		this.lastNameLayout = lastNameLayout;
		this.phoneLayout = phoneLayout;
		this.updateCheckBox = updateCheckBox;
		// Aliases are copied from the parameters rather than looked up again. firstNameField is
		// therefore the same object as editTextUserName, and likewise for the other five aliases.
		this.firstNameField = editTextUserName;
		this.lastNameField = editTextUserSurname;
		this.companyField = editTextUserCompany;
		this.titleField = editTextUserTitle;
		this.emailField = editTextUserEmail;
		this.phoneField = editTextUserPhoneNumber;
	}

	public ScrollView getRoot() {
		return root;
	}

	public static BusinessCardBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Follows the same path as the other binding classes: inflate detached, attach by hand if
	 * asked, then bind. A null parent with attachToParent true throws at addView.
	 */
	public static BusinessCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.business_card, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static BusinessCardBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonCopy;
			MaterialButton buttonCopy = (MaterialButton) rootView.findViewById(id);
			if (buttonCopy == null) {
				break lookup;
			}
			id = R.id.buttonSave;
			MaterialButton buttonSave = (MaterialButton) rootView.findViewById(id);
			if (buttonSave == null) {
				break lookup;
			}
			id = R.id.editTextUserCompany;
			TextInputEditText editTextUserCompany = (TextInputEditText) rootView.findViewById(id);
			if (editTextUserCompany == null) {
				break lookup;
			}
			id = R.id.editTextUserEmail;
			TextInputEditText editTextUserEmail = (TextInputEditText) rootView.findViewById(id);
			if (editTextUserEmail == null) {
				break lookup;
			}
			id = R.id.editTextUserName;
			TextInputEditText editTextUserName = (TextInputEditText) rootView.findViewById(id);
			if (editTextUserName == null) {
				break lookup;
			}
			id = R.id.editTextUserPhoneNumber;
			TextInputEditText editTextUserPhoneNumber = (TextInputEditText) rootView.findViewById(id);
			if (editTextUserPhoneNumber == null) {
				break lookup;
			}
			id = R.id.editTextUserSurname;
			TextInputEditText editTextUserSurname = (TextInputEditText) rootView.findViewById(id);
			if (editTextUserSurname == null) {
				break lookup;
			}
			id = R.id.editTextUserTitle;
			TextInputEditText editTextUserTitle = (TextInputEditText) rootView.findViewById(id);
			if (editTextUserTitle == null) {
				break lookup;
			}
			// The four TextInputLayout lookups come after all six edit texts, so a layout missing
			// both an input and a wrapper reports the input.
			id = R.id.emailLayout;
			TextInputLayout emailLayout = (TextInputLayout) rootView.findViewById(id);
			if (emailLayout == null) {
				break lookup;
			}
			id = R.id.firstNameLayout;
			TextInputLayout firstNameLayout = (TextInputLayout) rootView.findViewById(id);
			if (firstNameLayout == null) {
				break lookup;
			}
			id = R.id.lastNameLayout;
			TextInputLayout lastNameLayout = (TextInputLayout) rootView.findViewById(id);
			if (lastNameLayout == null) {
				break lookup;
			}
			id = R.id.phoneLayout;
			TextInputLayout phoneLayout = (TextInputLayout) rootView.findViewById(id);
			if (phoneLayout == null) {
				break lookup;
			}
			// updateCheckBox is checked last. If it alone is absent, every earlier lookup has
			// already run, and the message names updateCheckBox.
			id = R.id.updateCheckBox;
			CheckBox updateCheckBox = (CheckBox) rootView.findViewById(id);
			if (updateCheckBox == null) {
				break lookup;
			}
			// The root is cast to ScrollView without an id lookup, so a different root type throws
			// a ClassCastException instead of the missing-view error.
			return new BusinessCardBinding((ScrollView) rootView, buttonCopy, buttonSave, editTextUserCompany, editTextUserEmail, editTextUserName, editTextUserPhoneNumber, editTextUserSurname, editTextUserTitle, emailLayout, firstNameLayout, lastNameLayout, phoneLayout, updateCheckBox);
		}
		// Reached only through break lookup, so id here is always the id of a view for which
		// findViewById returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
