package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds an edit form inside a ScrollView. All text inputs are TextInputEditText, while the date
 * entry is kept as its TextInputLayout rather than the inner field.
 */
public final class ScrollEditFormBinding  {
	public final MaterialButton saveButton;

	public final MaterialCardView cardView;

	public final TextInputEditText nameField;

	public final TextInputEditText emailField;

	public final TextInputEditText phoneField;

	public final TextInputEditText noteField;

	public final ImageButton pickImageButton;

	public final ImageView imageView;

	public final ShapeableImageView avatarView;

	public final Spinner categorySpinner;

	public final TextInputLayout dateLayout;

	public final TextView titleView;

	public final TextView subtitleView;

	/**
	 * Argument order mirrors field order; imageView and avatarView differ in type, but titleView
	 * and subtitleView do not, so swapping those two compiles unnoticed.
	 */
	public ScrollEditFormBinding(ScrollView rootView,
			MaterialButton saveButton, MaterialCardView cardView,
			TextInputEditText nameField, TextInputEditText emailField,
			TextInputEditText phoneField, TextInputEditText noteField,
			ImageButton pickImageButton, ImageView imageView,
			ShapeableImageView avatarView, Spinner categorySpinner,
			TextInputLayout dateLayout, TextView titleView, TextView subtitleView) {
		this.saveButton = saveButton;
		this.cardView = cardView;
		this.nameField = nameField;
		this.emailField = emailField;
		this.phoneField = phoneField;
		this.noteField = noteField;
		this.pickImageButton = pickImageButton;
		this.imageView = imageView;
		this.avatarView = avatarView;
		this.categorySpinner = categorySpinner;
		this.dateLayout = dateLayout;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}
}
