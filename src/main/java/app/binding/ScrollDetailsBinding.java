package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the controls of a scrolling details form. Two MaterialButtons and one plain Button are
 * kept as separate fields, and every field is final, so a binding never points at different views
 * after construction.
 */
public final class ScrollDetailsBinding  {
	public final MaterialButton primaryButton;

	public final MaterialButton secondaryButton;

	public final Button cancelButton;

	public final MaterialCardView cardView;

	public final TextInputEditText titleField;

	public final TextInputEditText descriptionField;

	public final ImageView previewImage;

	public final AppCompatSpinner typeSpinner;

	public final TextView statusText;

	public ScrollDetailsBinding(ScrollView rootView,
			MaterialButton primaryButton,
			MaterialButton secondaryButton, Button cancelButton,
			MaterialCardView cardView, TextInputEditText titleField,
			TextInputEditText descriptionField,
			ImageView previewImage, AppCompatSpinner typeSpinner,
			TextView statusText) {
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.cancelButton = cancelButton;
		this.cardView = cardView;
		this.titleField = titleField;
		this.descriptionField = descriptionField;
		this.previewImage = previewImage;
		this.typeSpinner = typeSpinner;
		this.statusText = statusText;
	}
}
