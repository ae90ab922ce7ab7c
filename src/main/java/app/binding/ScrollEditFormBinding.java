/*
 * Binds the activity_meeting layout: a ScrollView root with a save button, a card, four text
 * inputs, an image-pick button, an image, an avatar, a category spinner, a date input layout and
 * two text views. The inflate overloads create the tree, optionally attach it, and pass the root
 * to bind. bind looks up the thirteen children in constructor order and builds the binding only
 * when every one is found. The first absent id stops the lookup and is named in a
 * NullPointerException. A found view of the wrong type throws ClassCastException at its cast
 * instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import pl.mkonferencja.optometria.R;

public final class ScrollEditFormBinding  {
	/** Root layout */
	public final ScrollView root;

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

	public ScrollEditFormBinding(ScrollView rootView,
			MaterialButton saveButton, MaterialCardView cardView,
			TextInputEditText nameField, TextInputEditText emailField,
			TextInputEditText phoneField, TextInputEditText noteField,
			ImageButton pickImageButton, ImageView imageView,
			ShapeableImageView avatarView, Spinner categorySpinner,
			TextInputLayout dateLayout, TextView titleView, TextView subtitleView) {
		this.root = rootView;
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

	public ScrollView getRoot() {
		return root;
	}

	public static ScrollEditFormBinding inflate(LayoutInflater inflater) {
		// Uses a null parent and no attaching, so the caller receives a free-standing root.
		return inflate(inflater, null, false);
	}

	public static ScrollEditFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater is told not to attach. addView below does that instead, so attachToParent
		// set to true requires a non-null parent.
		View root = inflater.inflate(R.layout.activity_meeting, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ScrollEditFormBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Order matters for error reports. Example: if nameField and titleView were both missing,
		// id is still R.id.nameField when the block breaks, so the exception names nameField.
		// titleView is reported only after nameField is added.
		lookup: {
			id = R.id.saveButton;
			MaterialButton saveButton = (MaterialButton) rootView.findViewById(id);
			if (saveButton == null) {
				break lookup;
			}
			id = R.id.cardView;
			MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
			if (cardView == null) {
				break lookup;
			}
			id = R.id.nameField;
			TextInputEditText nameField = (TextInputEditText) rootView.findViewById(id);
			if (nameField == null) {
				break lookup;
			}
			id = R.id.emailField;
			TextInputEditText emailField = (TextInputEditText) rootView.findViewById(id);
			if (emailField == null) {
				break lookup;
			}
			id = R.id.phoneField;
			TextInputEditText phoneField = (TextInputEditText) rootView.findViewById(id);
			if (phoneField == null) {
				break lookup;
			}
			id = R.id.noteField;
			TextInputEditText noteField = (TextInputEditText) rootView.findViewById(id);
			if (noteField == null) {
				break lookup;
			}
			id = R.id.pickImageButton;
			// This view must be an ImageButton, which is a subclass of ImageView. The next lookup,
			// typed as ImageView, accepts either kind.
			ImageButton pickImageButton = (ImageButton) rootView.findViewById(id);
			if (pickImageButton == null) {
				break lookup;
			}
			id = R.id.imageView;
			ImageView imageView = (ImageView) rootView.findViewById(id);
			if (imageView == null) {
				break lookup;
			}
			id = R.id.avatarView;
			// The avatar cast needs a ShapeableImageView; a plain ImageView with this id throws
			// ClassCastException.
			ShapeableImageView avatarView = (ShapeableImageView) rootView.findViewById(id);
			if (avatarView == null) {
				break lookup;
			}
			id = R.id.categorySpinner;
			Spinner categorySpinner = (Spinner) rootView.findViewById(id);
			if (categorySpinner == null) {
				break lookup;
			}
			id = R.id.dateLayout;
			// dateLayout is the TextInputLayout wrapper, not an edit field. Code that reads the
			// date text reaches the edit field through that layout.
			TextInputLayout dateLayout = (TextInputLayout) rootView.findViewById(id);
			if (dateLayout == null) {
				break lookup;
			}
			id = R.id.titleView;
			TextView titleView = (TextView) rootView.findViewById(id);
			if (titleView == null) {
				break lookup;
			}
			id = R.id.subtitleView;
			TextView subtitleView = (TextView) rootView.findViewById(id);
			if (subtitleView == null) {
				break lookup;
			}
			// The root cast assumes the layout's top view is a ScrollView. Another type throws
			// even when all thirteen children were found.
			return new ScrollEditFormBinding((ScrollView) rootView, saveButton, cardView, nameField, emailField, phoneField, noteField, pickImageButton, imageView, avatarView, categorySpinner, dateLayout, titleView, subtitleView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
