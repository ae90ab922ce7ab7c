/*
 * Binds the activity_admin_gallery layout. Its ScrollView root contains two material buttons, a
 * plain cancel button, a card, two text inputs, a preview image, a spinner and a status text. The
 * inflate overloads build and optionally attach the tree before handing it to bind, which looks up
 * the nine children in constructor order. A binding is returned only when every lookup succeeds.
 * The first missing id ends the search with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import pl.mkonferencja.optometria.R;

public final class ScrollDetailsBinding  {
	/** Root layout */
	public final ScrollView root;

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
		this.root = rootView;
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

	public ScrollView getRoot() {
		return root;
	}

	public static ScrollDetailsBinding inflate(LayoutInflater inflater) {
		// A null parent and false give an unattached root without parent layout parameters.
		return inflate(inflater, null, false);
	}

	public static ScrollDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflated with attach set to false, so the ScrollView root itself is returned.
		// attachToParent set to true then needs a non-null parent for addView.
		View root = inflater.inflate(R.layout.activity_admin_gallery, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ScrollDetailsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Lookups run top to bottom and stop at the first null. A missing view later in the list
		// goes unreported until every earlier one exists.
		lookup: {
			id = R.id.primaryButton;
			MaterialButton primaryButton = (MaterialButton) rootView.findViewById(id);
			if (primaryButton == null) {
				break lookup;
			}
			id = R.id.secondaryButton;
			MaterialButton secondaryButton = (MaterialButton) rootView.findViewById(id);
			if (secondaryButton == null) {
				break lookup;
			}
			id = R.id.cancelButton;
			// cancelButton is typed as a plain Button, so any Button subclass fits. The two views
			// above must be MaterialButton or their casts throw.
			Button cancelButton = (Button) rootView.findViewById(id);
			if (cancelButton == null) {
				break lookup;
			}
			id = R.id.cardView;
			MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
			if (cardView == null) {
				break lookup;
			}
			id = R.id.titleField;
			TextInputEditText titleField = (TextInputEditText) rootView.findViewById(id);
			if (titleField == null) {
				break lookup;
			}
			id = R.id.descriptionField;
			TextInputEditText descriptionField = (TextInputEditText) rootView.findViewById(id);
			if (descriptionField == null) {
				break lookup;
			}
			id = R.id.previewImage;
			ImageView previewImage = (ImageView) rootView.findViewById(id);
			if (previewImage == null) {
				break lookup;
			}
			id = R.id.typeSpinner;
			// The found view must be an AppCompatSpinner or a subclass, otherwise this cast throws
			// ClassCastException.
			AppCompatSpinner typeSpinner = (AppCompatSpinner) rootView.findViewById(id);
			if (typeSpinner == null) {
				break lookup;
			}
			id = R.id.statusText;
			TextView statusText = (TextView) rootView.findViewById(id);
			if (statusText == null) {
				break lookup;
			}
			// The root cast requires the layout's top view to be a ScrollView.
			return new ScrollDetailsBinding((ScrollView) rootView, primaryButton, secondaryButton, cancelButton, cardView, titleField, descriptionField, previewImage, typeSpinner, statusText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
