/*
 * Binds the activity_admin_push layout: a RelativeLayout root with five buttons, two cards and six
 * text fields. The inflate overloads build the tree, attach it only on request, and hand the root
 * to bind. bind finds the thirteen children in constructor order and returns a binding only when
 * all are present. The first missing id ends the lookup with a NullPointerException naming it, and
 * a view of the wrong type fails its cast with ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import pl.mkonferencja.optometria.R;

public final class SettingsPanelBinding  {
	/** Root layout */
	public final RelativeLayout root;

	public final Button cancelButton;

	public final Button saveButton;

	public final MaterialButton editButton;

	public final Button deleteButton;

	public final Button closeButton;

	public final MaterialCardView previewCard;

	public final MaterialCardView detailsCard;

	public final TextInputEditText nameField;

	public final EditText emailField;

	public final EditText phoneField;

	public final EditText addressField;

	public final EditText noteField;

	public final TextInputEditText searchField;

	public SettingsPanelBinding(RelativeLayout rootView,
			Button cancelButton, Button saveButton,
			MaterialButton editButton, Button deleteButton, Button closeButton,
			MaterialCardView previewCard, MaterialCardView detailsCard,
			TextInputEditText nameField, EditText emailField,
			EditText phoneField, EditText addressField, EditText noteField,
			TextInputEditText searchField) {
		this.root = rootView;
		this.cancelButton = cancelButton;
		this.saveButton = saveButton;
		this.editButton = editButton;
		this.deleteButton = deleteButton;
		this.closeButton = closeButton;
		this.previewCard = previewCard;
		this.detailsCard = detailsCard;
		this.nameField = nameField;
		this.emailField = emailField;
		this.phoneField = phoneField;
		this.addressField = addressField;
		this.noteField = noteField;
		this.searchField = searchField;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static SettingsPanelBinding inflate(LayoutInflater inflater) {
		// A null parent and false leave the inflated root unattached and without parent layout
		// parameters.
		return inflate(inflater, null, false);
	}

	public static SettingsPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater returns the unattached root because the third argument is false. addView
		// then needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.activity_admin_push, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static SettingsPanelBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Example: with both deleteButton and searchField absent, the search stops at
		// deleteButton. searchField is reported only once deleteButton exists.
		lookup: {
			id = R.id.cancelButton;
			Button cancelButton = (Button) rootView.findViewById(id);
			if (cancelButton == null) {
				break lookup;
			}
			id = R.id.saveButton;
			Button saveButton = (Button) rootView.findViewById(id);
			if (saveButton == null) {
				break lookup;
			}
			id = R.id.editButton;
			// Only editButton requires a MaterialButton. cancel, save, delete and close accept any
			// Button, so changing one of them to a plain Button in the layout is fine, but not
			// this one.
			MaterialButton editButton = (MaterialButton) rootView.findViewById(id);
			if (editButton == null) {
				break lookup;
			}
			id = R.id.deleteButton;
			Button deleteButton = (Button) rootView.findViewById(id);
			if (deleteButton == null) {
				break lookup;
			}
			id = R.id.closeButton;
			Button closeButton = (Button) rootView.findViewById(id);
			if (closeButton == null) {
				break lookup;
			}
			id = R.id.previewCard;
			MaterialCardView previewCard = (MaterialCardView) rootView.findViewById(id);
			if (previewCard == null) {
				break lookup;
			}
			id = R.id.detailsCard;
			MaterialCardView detailsCard = (MaterialCardView) rootView.findViewById(id);
			if (detailsCard == null) {
				break lookup;
			}
			id = R.id.nameField;
			TextInputEditText nameField = (TextInputEditText) rootView.findViewById(id);
			if (nameField == null) {
				break lookup;
			}
			id = R.id.emailField;
			// emailField, phoneField, addressField and noteField accept any EditText. nameField
			// and searchField must be TextInputEditText or their casts throw.
			EditText emailField = (EditText) rootView.findViewById(id);
			if (emailField == null) {
				break lookup;
			}
			id = R.id.phoneField;
			EditText phoneField = (EditText) rootView.findViewById(id);
			if (phoneField == null) {
				break lookup;
			}
			id = R.id.addressField;
			EditText addressField = (EditText) rootView.findViewById(id);
			if (addressField == null) {
				break lookup;
			}
			id = R.id.noteField;
			EditText noteField = (EditText) rootView.findViewById(id);
			if (noteField == null) {
				break lookup;
			}
			id = R.id.searchField;
			TextInputEditText searchField = (TextInputEditText) rootView.findViewById(id);
			if (searchField == null) {
				break lookup;
			}
			// The root cast requires the layout's top view to be a RelativeLayout.
			return new SettingsPanelBinding((RelativeLayout) rootView, cancelButton, saveButton, editButton, deleteButton, closeButton, previewCard, detailsCard, nameField, emailField, phoneField, addressField, noteField, searchField);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
