package app.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds every control of a large form. Save, cancel, edit and delete are MaterialButtons, close is
 * a plain Button, and seven ImageButtons follow.
 */
public final class FormScreenBinding  {
	public final MaterialButton saveButton;

	public final MaterialButton cancelButton;

	public final MaterialButton editButton;

	public final MaterialButton deleteButton;

	public final Button closeButton;

	public final ImageButton photoButton;

	public final ImageButton cameraButton;

	public final ImageButton galleryButton;

	public final ImageButton clearButton;

	public final ImageButton rotateButton;

	public final ImageButton zoomButton;

	public final ImageButton shareButton;

	/**
	 * Sixteen TextInputEditText fields follow; they share one type, so the compiler cannot catch a
	 * mis-ordered argument.
	 */
	public final TextInputEditText nameField;

	public final TextInputEditText surnameField;

	public final TextInputEditText emailField;

	public final TextInputEditText phoneField;

	public final TextInputEditText cityField;

	public final TextInputEditText streetField;

	public final TextInputEditText houseField;

	public final TextInputEditText apartmentField;

	public final TextInputEditText postalField;

	public final TextInputEditText countryField;

	public final TextInputEditText noteField;

	public final TextInputEditText searchField;

	public final TextInputEditText titleField;

	public final TextInputEditText descriptionField;

	public final TextInputEditText dateField;

	public final TextInputEditText timeField;

	public final ShapeableImageView avatarView;

	public final LinearLayout topSection;

	public final LinearLayout middleSection;

	public final LinearLayout bottomSection;

	/**
	 * statusView, errorView and hintView are all TextViews, so their order also goes unchecked.
	 */
	public final TextView statusView;

	public final TextView errorView;

	public final TextView hintView;

	/**
	 * The arguments after rootView are assigned positionally; keep this signature and every
	 * caller's argument list in the same order when adding or removing a field.
	 */
	public FormScreenBinding(RelativeLayout rootView,
			MaterialButton saveButton,
			MaterialButton cancelButton,
			MaterialButton editButton,
			MaterialButton deleteButton,
			Button closeButton, ImageButton photoButton,
			ImageButton cameraButton, ImageButton galleryButton,
			ImageButton clearButton, ImageButton rotateButton,
			ImageButton zoomButton, ImageButton shareButton,
			TextInputEditText nameField, TextInputEditText surnameField,
			TextInputEditText emailField, TextInputEditText phoneField,
			TextInputEditText cityField, TextInputEditText streetField,
			TextInputEditText houseField, TextInputEditText apartmentField,
			TextInputEditText postalField, TextInputEditText countryField,
			TextInputEditText noteField, TextInputEditText searchField,
			TextInputEditText titleField,
			TextInputEditText descriptionField,
			TextInputEditText dateField,
			TextInputEditText timeField,
			ShapeableImageView avatarView, LinearLayout topSection,
			LinearLayout middleSection, LinearLayout bottomSection,
			TextView statusView, TextView errorView,
			TextView hintView) {
		this.saveButton = saveButton;
		this.cancelButton = cancelButton;
		this.editButton = editButton;
		this.deleteButton = deleteButton;
		this.closeButton = closeButton;
		this.photoButton = photoButton;
		this.cameraButton = cameraButton;
		this.galleryButton = galleryButton;
		this.clearButton = clearButton;
		this.rotateButton = rotateButton;
		this.zoomButton = zoomButton;
		this.shareButton = shareButton;
		this.nameField = nameField;
		this.surnameField = surnameField;
		this.emailField = emailField;
		this.phoneField = phoneField;
		this.cityField = cityField;
		this.streetField = streetField;
		this.houseField = houseField;
		this.apartmentField = apartmentField;
		this.postalField = postalField;
		this.countryField = countryField;
		this.noteField = noteField;
		this.searchField = searchField;
		this.titleField = titleField;
		this.descriptionField = descriptionField;
		this.dateField = dateField;
		this.timeField = timeField;
		this.avatarView = avatarView;
		this.topSection = topSection;
		this.middleSection = middleSection;
		this.bottomSection = bottomSection;
		this.statusView = statusView;
		this.errorView = errorView;
		this.hintView = hintView;
	}
}
