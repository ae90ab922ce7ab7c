/*
 * Binds the fragment_feedback layout: a RelativeLayout root with a feedback text field, an email
 * field, an image button for clearing the email and a send button. bind finds the four views by id
 * in order and builds the instance; inflate is the usual way in. The constructor also sets two
 * alias fields, editTextEmail and feedbackInput, to the same EditText objects as
 * editTextFeedbackEmail and editTextFeedback.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_feedback: its root and the views the code uses, looked up by id. */
public final class FeedbackBinding {
	/** Root layout */
	public final RelativeLayout root;

	public final ImageButton buttonClearFeedbackEmail;

	public final MaterialButton buttonSendFeedback;

	public final EditText editTextFeedback;

	public final EditText editTextFeedbackEmail;

	/** The same view as editTextFeedbackEmail. */
	public final EditText editTextEmail;

	/** The same view as editTextFeedback, under the name some callers use. */
	public final EditText feedbackInput;

	public FeedbackBinding(RelativeLayout root, ImageButton buttonClearFeedbackEmail, MaterialButton buttonSendFeedback, EditText editTextFeedback, EditText editTextFeedbackEmail) {
		this.root = root;
		this.buttonClearFeedbackEmail = buttonClearFeedbackEmail;
		this.buttonSendFeedback = buttonSendFeedback;
		this.editTextFeedback = editTextFeedback;
		this.editTextFeedbackEmail = editTextFeedbackEmail;
		this.editTextEmail = editTextFeedbackEmail;
		this.feedbackInput = editTextFeedback;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static FeedbackBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflating detached makes the call return the layout root; a given parent still supplies
		// layout params, and with attachToParent true the parent must be non-null for addView.
		View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FeedbackBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Lookup order decides which id is reported when several views are absent:
		// buttonClearFeedbackEmail is checked first and editTextFeedbackEmail last.
		lookup: {
			id = R.id.buttonClearFeedbackEmail;
			ImageButton buttonClearFeedbackEmail = (ImageButton) rootView.findViewById(id);
			if (buttonClearFeedbackEmail == null) {
				break lookup;
			}
			id = R.id.buttonSendFeedback;
			MaterialButton buttonSendFeedback = (MaterialButton) rootView.findViewById(id);
			if (buttonSendFeedback == null) {
				break lookup;
			}
			id = R.id.editTextFeedback;
			EditText editTextFeedback = (EditText) rootView.findViewById(id);
			if (editTextFeedback == null) {
				break lookup;
			}
			id = R.id.editTextFeedbackEmail;
			EditText editTextFeedbackEmail = (EditText) rootView.findViewById(id);
			if (editTextFeedbackEmail == null) {
				break lookup;
			}
			// Throws ClassCastException here if the layout root is not a RelativeLayout.
			return new FeedbackBinding((RelativeLayout) rootView, buttonClearFeedbackEmail, buttonSendFeedback, editTextFeedback, editTextFeedbackEmail);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
