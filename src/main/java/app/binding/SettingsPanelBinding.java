package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the controls of a settings panel. Email, phone, address and note are plain EditText while
 * name and search are TextInputEditText, so only those two expose TextInputEditText calls without
 * a cast.
 */
public final class SettingsPanelBinding  {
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

	/**
	 * Arguments are stored in parameter order; swapping two Button arguments compiles but wires
	 * the wrong control.
	 */
	public SettingsPanelBinding(RelativeLayout rootView,
			Button cancelButton, Button saveButton,
			MaterialButton editButton, Button deleteButton, Button closeButton,
			MaterialCardView previewCard, MaterialCardView detailsCard,
			TextInputEditText nameField, EditText emailField,
			EditText phoneField, EditText addressField, EditText noteField,
			TextInputEditText searchField) {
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
}
