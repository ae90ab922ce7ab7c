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

/** View binding for layout activity_login: its root and the views the code uses, looked up by id. */
public final class ActivityLoginBinding {
	/** Root layout */
	public final ScrollView root;

	public final MaterialButton buttonPassword;

	public final MaterialButton buttonRegCheckBox;

	public final MaterialButton buttonResendEmail;

	public final MaterialButton buttonSignIn;

	public final MaterialButton buttonSignUp;

	public final CheckBox checkBoxConfirm;

	public final TextInputEditText emailEditText;

	public final TextInputLayout textInputLayoutAccessCode;

	public final TextInputLayout textInputLayoutEmail;

	public final TextInputLayout textInputLayoutPassword;

	public final TextInputEditText passwordEditText;

	public final TextInputEditText accessCodeEditText;

	/** The same view as emailEditText, under the name some callers use. */
	public final TextInputEditText editTextEmail;

	/** The same view as emailEditText, under the name some callers use. */
	public final TextInputEditText emailInput;

	/** The same view as emailEditText, under the name some callers use. */
	public final TextInputEditText inputField;

	/** The same view as textInputLayoutEmail, under the name some callers use. */
	public final TextInputLayout inputLayoutEmail;

	/** The same view as textInputLayoutEmail, under the name some callers use. */
	public final TextInputLayout inputLayout;

	/** The same view as passwordEditText, under the name some callers use. */
	public final TextInputEditText editTextPassword;

	/** The same view as passwordEditText, under the name some callers use. */
	public final TextInputEditText passwordInput;

	/** The same view as textInputLayoutPassword, under the name some callers use. */
	public final TextInputLayout inputLayoutPassword;

	/** The same view as accessCodeEditText, under the name some callers use. */
	public final TextInputEditText editTextPin;

	/** The same view as textInputLayoutAccessCode, under the name some callers use. */
	public final TextInputLayout inputLayoutPin;

	public ActivityLoginBinding(ScrollView root, MaterialButton buttonPassword, MaterialButton buttonRegCheckBox, MaterialButton buttonResendEmail, MaterialButton buttonSignIn, MaterialButton buttonSignUp, CheckBox checkBoxConfirm, TextInputEditText emailEditText, TextInputLayout textInputLayoutAccessCode, TextInputLayout textInputLayoutEmail, TextInputLayout textInputLayoutPassword, TextInputEditText passwordEditText, TextInputEditText accessCodeEditText) {
		this.root = root;
		this.buttonPassword = buttonPassword;
		this.buttonRegCheckBox = buttonRegCheckBox;
		this.buttonResendEmail = buttonResendEmail;
		this.buttonSignIn = buttonSignIn;
		this.buttonSignUp = buttonSignUp;
		this.checkBoxConfirm = checkBoxConfirm;
		this.emailEditText = emailEditText;
		this.textInputLayoutAccessCode = textInputLayoutAccessCode;
		this.textInputLayoutEmail = textInputLayoutEmail;
		this.textInputLayoutPassword = textInputLayoutPassword;
		this.passwordEditText = passwordEditText;
		this.accessCodeEditText = accessCodeEditText;
		this.editTextEmail = emailEditText;
		this.emailInput = emailEditText;
		this.inputField = emailEditText;
		this.inputLayoutEmail = textInputLayoutEmail;
		this.inputLayout = textInputLayoutEmail;
		this.editTextPassword = passwordEditText;
		this.passwordInput = passwordEditText;
		this.inputLayoutPassword = textInputLayoutPassword;
		this.editTextPin = accessCodeEditText;
		this.inputLayoutPin = textInputLayoutAccessCode;
	}

	public ScrollView getRoot() {
		return root;
	}

	public static ActivityLoginBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_login, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityLoginBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonPassword;
			MaterialButton buttonPassword = (MaterialButton) rootView.findViewById(id);
			if (buttonPassword == null) {
				break lookup;
			}
			id = R.id.buttonRegCheckBox;
			MaterialButton buttonRegCheckBox = (MaterialButton) rootView.findViewById(id);
			if (buttonRegCheckBox == null) {
				break lookup;
			}
			id = R.id.buttonResendEmail;
			MaterialButton buttonResendEmail = (MaterialButton) rootView.findViewById(id);
			if (buttonResendEmail == null) {
				break lookup;
			}
			id = R.id.buttonSignIn;
			MaterialButton buttonSignIn = (MaterialButton) rootView.findViewById(id);
			if (buttonSignIn == null) {
				break lookup;
			}
			id = R.id.buttonSignUp;
			MaterialButton buttonSignUp = (MaterialButton) rootView.findViewById(id);
			if (buttonSignUp == null) {
				break lookup;
			}
			id = R.id.checkBoxConfirm;
			CheckBox checkBoxConfirm = (CheckBox) rootView.findViewById(id);
			if (checkBoxConfirm == null) {
				break lookup;
			}
			id = R.id.emailEditText;
			TextInputEditText emailEditText = (TextInputEditText) rootView.findViewById(id);
			if (emailEditText == null) {
				break lookup;
			}
			id = R.id.textInputLayoutAccessCode;
			TextInputLayout textInputLayoutAccessCode = (TextInputLayout) rootView.findViewById(id);
			if (textInputLayoutAccessCode == null) {
				break lookup;
			}
			id = R.id.textInputLayoutEmail;
			TextInputLayout textInputLayoutEmail = (TextInputLayout) rootView.findViewById(id);
			if (textInputLayoutEmail == null) {
				break lookup;
			}
			id = R.id.textInputLayoutPassword;
			TextInputLayout textInputLayoutPassword = (TextInputLayout) rootView.findViewById(id);
			if (textInputLayoutPassword == null) {
				break lookup;
			}
			id = R.id.passwordEditText;
			TextInputEditText passwordEditText = (TextInputEditText) rootView.findViewById(id);
			if (passwordEditText == null) {
				break lookup;
			}
			id = R.id.accessCodeEditText;
			TextInputEditText accessCodeEditText = (TextInputEditText) rootView.findViewById(id);
			if (accessCodeEditText == null) {
				break lookup;
			}
			return new ActivityLoginBinding((ScrollView) rootView, buttonPassword, buttonRegCheckBox, buttonResendEmail, buttonSignIn, buttonSignUp, checkBoxConfirm, emailEditText, textInputLayoutAccessCode, textInputLayoutEmail, textInputLayoutPassword, passwordEditText, accessCodeEditText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
