package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_photo_booth: its root and the views the code uses, looked up by id. */
public final class PhotoBoothBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final MaterialButton buttonSave;

	public final MaterialButton buttonShare;

	public final MaterialCardView cardPhoto;

	public final FloatingActionButton fabNewPhoto;

	public final ImageView imageView;

	/** The same view as buttonSave, under the name some callers use. */
	public final MaterialButton saveLabel;

	/** The photo card and the share button, under the names the picker callback uses. */
	public final MaterialCardView progressView;
	public final MaterialButton shareButton;

	/**
	 * The views loadLast shows, under its names: loadingView is the photo card the image goes
	 * into, container and placeholder are the save and share buttons a saved photo brings back.
	 */
	public final MaterialCardView loadingView;
	public final MaterialButton container;
	public final MaterialButton placeholder;

	public PhotoBoothBinding(ConstraintLayout root, MaterialButton buttonSave, MaterialButton buttonShare, MaterialCardView cardPhoto, FloatingActionButton fabNewPhoto, ImageView imageView) {
		this.root = root;
		this.buttonSave = buttonSave;
		this.buttonShare = buttonShare;
		this.cardPhoto = cardPhoto;
		this.fabNewPhoto = fabNewPhoto;
		this.imageView = imageView;
		this.saveLabel = buttonSave;
		this.progressView = cardPhoto;
		this.shareButton = buttonShare;
		this.loadingView = cardPhoto;
		this.container = buttonSave;
		this.placeholder = buttonShare;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static PhotoBoothBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static PhotoBoothBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_photo_booth, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static PhotoBoothBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonSave;
			MaterialButton buttonSave = (MaterialButton) rootView.findViewById(id);
			if (buttonSave == null) {
				break lookup;
			}
			id = R.id.buttonShare;
			MaterialButton buttonShare = (MaterialButton) rootView.findViewById(id);
			if (buttonShare == null) {
				break lookup;
			}
			id = R.id.cardPhoto;
			MaterialCardView cardPhoto = (MaterialCardView) rootView.findViewById(id);
			if (cardPhoto == null) {
				break lookup;
			}
			id = R.id.fabNewPhoto;
			FloatingActionButton fabNewPhoto = (FloatingActionButton) rootView.findViewById(id);
			if (fabNewPhoto == null) {
				break lookup;
			}
			id = R.id.imageView;
			ImageView imageView = (ImageView) rootView.findViewById(id);
			if (imageView == null) {
				break lookup;
			}
			return new PhotoBoothBinding((ConstraintLayout) rootView, buttonSave, buttonShare, cardPhoto, fabNewPhoto, imageView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
