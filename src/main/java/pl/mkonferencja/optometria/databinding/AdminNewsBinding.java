/*
 * Provides the views of the admin_news form under a ScrollView root: title and message fields, a
 * spinner, a photo picker button, the photo preview and a send button. inflate builds the tree
 * detached and delegates to bind, which looks up six ids in a fixed order. The binding is
 * constructed only if every id is found. photoView is a second final reference set from the same
 * argument as imageViewNews, so both names always point at one ImageView.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import pl.mkonferencja.optometria.R;

/** View binding for layout admin_news: its root and the views the code uses, looked up by id. */
public final class AdminNewsBinding {
	/** Root layout */
	public final ScrollView root;

	public final MaterialButton buttonNewsSend;

	public final EditText editTextNewsMessage;

	public final TextInputEditText editTextNewsTitle;

	public final MaterialButton getPhotoBtn;

	public final ImageView imageViewNews;

	public final Spinner spinner;

	/** The same view as imageViewNews, under the name some callers use. */
	public final ImageView photoView;

	/**
	 * Nothing is checked here. A caller using the constructor directly can pass nulls, which bind
	 * never does.
	 */
	public AdminNewsBinding(ScrollView root, MaterialButton buttonNewsSend, EditText editTextNewsMessage, TextInputEditText editTextNewsTitle, MaterialButton getPhotoBtn, ImageView imageViewNews, Spinner spinner) {
		this.root = root;
		this.buttonNewsSend = buttonNewsSend;
		this.editTextNewsMessage = editTextNewsMessage;
		this.editTextNewsTitle = editTextNewsTitle;
		this.getPhotoBtn = getPhotoBtn;
		this.imageViewNews = imageViewNews;
		this.spinner = spinner;
		this.photoView = imageViewNews;
	}

	public ScrollView getRoot() {
		return root;
	}

	public static AdminNewsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The tree is inflated with attach set to false even when a parent is given. The parent then
	 * only supplies the layout parameters, and addView attaches the root explicitly.
	 */
	public static AdminNewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.admin_news, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static AdminNewsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonNewsSend;
			MaterialButton buttonNewsSend = (MaterialButton) rootView.findViewById(id);
			if (buttonNewsSend == null) {
				break lookup;
			}
			id = R.id.editTextNewsMessage;
			EditText editTextNewsMessage = (EditText) rootView.findViewById(id);
			if (editTextNewsMessage == null) {
				break lookup;
			}
			id = R.id.editTextNewsTitle;
			TextInputEditText editTextNewsTitle = (TextInputEditText) rootView.findViewById(id);
			if (editTextNewsTitle == null) {
				break lookup;
			}
			id = R.id.getPhotoBtn;
			MaterialButton getPhotoBtn = (MaterialButton) rootView.findViewById(id);
			if (getPhotoBtn == null) {
				break lookup;
			}
			// imageViewNews is checked before spinner, so a layout missing both reports
			// imageViewNews.
			id = R.id.imageViewNews;
			ImageView imageViewNews = (ImageView) rootView.findViewById(id);
			if (imageViewNews == null) {
				break lookup;
			}
			id = R.id.spinner;
			Spinner spinner = (Spinner) rootView.findViewById(id);
			if (spinner == null) {
				break lookup;
			}
			// The constructor receives imageViewNews once and sets photoView from it, so no second
			// lookup is needed.
			return new AdminNewsBinding((ScrollView) rootView, buttonNewsSend, editTextNewsMessage, editTextNewsTitle, getPhotoBtn, imageViewNews, spinner);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
