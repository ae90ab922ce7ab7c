/*
 * Binds the inflated fragment_register layout: a ScrollView root holding fifteen child views found
 * by id. These are five TextInputEditText fields, five TextInputLayout views, two MaterialButtons,
 * a CheckBox, an ImageView and a TextView. inflate creates the tree and bind resolves each child
 * in turn. bind either returns a binding with every field set or throws for the first id absent
 * from the tree.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_register: its root and the views the code uses, looked up by id. */
public final class FragmentRegisterBinding {
	/** Root layout */
	public final ScrollView root;

	public final MaterialButton buttonAcceptPrivacy;

	public final CheckBox checkBoxPP;

	public final TextInputEditText emailEditText;

	public final TextInputEditText firstNameEditText;

	public final ImageView imageViewAvatar;

	public final TextInputEditText lastNameEditText;

	public final TextInputEditText nickEditText;

	public final TextInputEditText passwordEditText;

	public final MaterialButton registerButton;

	/**
	 * The TextInputLayout views are bound separately from the edit texts, each under its own id,
	 * and bind fails if any one of them is absent.
	 */
	public final TextInputLayout textInputLayoutEmail;

	public final TextInputLayout textInputLayoutFirstName;

	public final TextInputLayout textInputLayoutLastName;

	public final TextInputLayout textInputLayoutNick;

	public final TextInputLayout textInputLayoutPassword;

	public final TextView textViewRegisterInfo;

	/**
	 * Sixteen parameters, in the order bind passes them. Several share the type TextInputEditText
	 * or TextInputLayout, so swapping two of them in a call still compiles but puts the wrong view
	 * in a field.
	 */
	public FragmentRegisterBinding(ScrollView root, MaterialButton buttonAcceptPrivacy, CheckBox checkBoxPP, TextInputEditText emailEditText, TextInputEditText firstNameEditText, ImageView imageViewAvatar, TextInputEditText lastNameEditText, TextInputEditText nickEditText, TextInputEditText passwordEditText, MaterialButton registerButton, TextInputLayout textInputLayoutEmail, TextInputLayout textInputLayoutFirstName, TextInputLayout textInputLayoutLastName, TextInputLayout textInputLayoutNick, TextInputLayout textInputLayoutPassword, TextView textViewRegisterInfo) {
		this.root = root;
		this.buttonAcceptPrivacy = buttonAcceptPrivacy;
		this.checkBoxPP = checkBoxPP;
		this.emailEditText = emailEditText;
		this.firstNameEditText = firstNameEditText;
		this.imageViewAvatar = imageViewAvatar;
		this.lastNameEditText = lastNameEditText;
		this.nickEditText = nickEditText;
		this.passwordEditText = passwordEditText;
		this.registerButton = registerButton;
		this.textInputLayoutEmail = textInputLayoutEmail;
		this.textInputLayoutFirstName = textInputLayoutFirstName;
		this.textInputLayoutLastName = textInputLayoutLastName;
		this.textInputLayoutNick = textInputLayoutNick;
		this.textInputLayoutPassword = textInputLayoutPassword;
		this.textViewRegisterInfo = textViewRegisterInfo;
	}

	/**
	 * Returns the same ScrollView object that bind received as rootView.
	 */
	public ScrollView getRoot() {
		return root;
	}

	/**
	 * Inflates with no parent, so the root gets no layout params from a container and is not
	 * attached anywhere.
	 */
	public static FragmentRegisterBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Passing false to the inflater and adding the view by hand means bind receives the inflated
	 * root itself. Inflating with attachment would return the parent instead, and the ScrollView
	 * cast in bind would then target the wrong view.
	 */
	public static FragmentRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_register, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Looks up the fifteen children in field order. For a tree lacking only passwordEditText, the
	 * first seven lookups pass and id ends at R.id.passwordEditText. The exception message then
	 * ends with a resource name ending in id/passwordEditText.
	 */
	public static FragmentRegisterBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonAcceptPrivacy;
			MaterialButton buttonAcceptPrivacy = (MaterialButton) rootView.findViewById(id);
			if (buttonAcceptPrivacy == null) {
				break lookup;
			}
			id = R.id.checkBoxPP;
			CheckBox checkBoxPP = (CheckBox) rootView.findViewById(id);
			if (checkBoxPP == null) {
				break lookup;
			}
			id = R.id.emailEditText;
			TextInputEditText emailEditText = (TextInputEditText) rootView.findViewById(id);
			if (emailEditText == null) {
				break lookup;
			}
			id = R.id.firstNameEditText;
			TextInputEditText firstNameEditText = (TextInputEditText) rootView.findViewById(id);
			if (firstNameEditText == null) {
				break lookup;
			}
			id = R.id.imageViewAvatar;
			ImageView imageViewAvatar = (ImageView) rootView.findViewById(id);
			if (imageViewAvatar == null) {
				break lookup;
			}
			id = R.id.lastNameEditText;
			TextInputEditText lastNameEditText = (TextInputEditText) rootView.findViewById(id);
			if (lastNameEditText == null) {
				break lookup;
			}
			id = R.id.nickEditText;
			TextInputEditText nickEditText = (TextInputEditText) rootView.findViewById(id);
			if (nickEditText == null) {
				break lookup;
			}
			id = R.id.passwordEditText;
			TextInputEditText passwordEditText = (TextInputEditText) rootView.findViewById(id);
			if (passwordEditText == null) {
				break lookup;
			}
			id = R.id.registerButton;
			MaterialButton registerButton = (MaterialButton) rootView.findViewById(id);
			if (registerButton == null) {
				break lookup;
			}
			id = R.id.textInputLayoutEmail;
			TextInputLayout textInputLayoutEmail = (TextInputLayout) rootView.findViewById(id);
			if (textInputLayoutEmail == null) {
				break lookup;
			}
			id = R.id.textInputLayoutFirstName;
			TextInputLayout textInputLayoutFirstName = (TextInputLayout) rootView.findViewById(id);
			if (textInputLayoutFirstName == null) {
				break lookup;
			}
			id = R.id.textInputLayoutLastName;
			TextInputLayout textInputLayoutLastName = (TextInputLayout) rootView.findViewById(id);
			if (textInputLayoutLastName == null) {
				break lookup;
			}
			id = R.id.textInputLayoutNick;
			TextInputLayout textInputLayoutNick = (TextInputLayout) rootView.findViewById(id);
			if (textInputLayoutNick == null) {
				break lookup;
			}
			id = R.id.textInputLayoutPassword;
			TextInputLayout textInputLayoutPassword = (TextInputLayout) rootView.findViewById(id);
			if (textInputLayoutPassword == null) {
				break lookup;
			}
			id = R.id.textViewRegisterInfo;
			TextView textViewRegisterInfo = (TextView) rootView.findViewById(id);
			if (textViewRegisterInfo == null) {
				break lookup;
			}
			// bind assumes the top view is a ScrollView. Given a child view instead, the lookups
			// search only that child's subtree, and if all of them succeed the cast throws
			// ClassCastException.
			return new FragmentRegisterBinding((ScrollView) rootView, buttonAcceptPrivacy, checkBoxPP, emailEditText, firstNameEditText, imageViewAvatar, lastNameEditText, nickEditText, passwordEditText, registerButton, textInputLayoutEmail, textInputLayoutFirstName, textInputLayoutLastName, textInputLayoutNick, textInputLayoutPassword, textViewRegisterInfo);
		}
		// getResourceName is handed a real resource id, since id is set to an R.id constant before
		// every null check.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
