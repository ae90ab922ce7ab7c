/*
 * Holds the views of the fragment_about layout, each found once by id so callers reach them as
 * fields. inflate builds the layout and passes it to bind, which looks up each view in turn and
 * fails on the first one that is missing.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_about: its root and the views the code uses, looked up by id. */
public final class AboutBinding {
	/** Root layout */
	public final LinearLayout root;

	public final MaterialButton buttonOpenSource;

	public final ImageView imageViewLogoMK;

	public final ImageView imageViewLogoSmall;

	public final TextView textViewAbout;

	public final TextView textViewAboutAddress;

	public final TextView textViewAppVersion;

	public AboutBinding(LinearLayout root, MaterialButton buttonOpenSource, ImageView imageViewLogoMK, ImageView imageViewLogoSmall, TextView textViewAbout, TextView textViewAboutAddress, TextView textViewAppVersion) {
		this.root = root;
		this.buttonOpenSource = buttonOpenSource;
		this.imageViewLogoMK = imageViewLogoMK;
		this.imageViewLogoSmall = imageViewLogoSmall;
		this.textViewAbout = textViewAbout;
		this.textViewAboutAddress = textViewAboutAddress;
		this.textViewAppVersion = textViewAppVersion;
	}

	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * There is no parent, so the inflated root gets no layout params from one.
	 */
	public static AboutBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The parent is passed only for its layout params, and the root is added by hand, so the
	 * inflated root itself, not the parent, is bound. attachToParent true needs a non-null parent.
	 */
	public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_about, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups run in field order, and the first null stops the block. For example, a layout
	 * without textViewAbout fails with a message ending in id/textViewAbout, even if later views
	 * are missing too.
	 */
	public static AboutBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonOpenSource;
			MaterialButton buttonOpenSource = (MaterialButton) rootView.findViewById(id);
			if (buttonOpenSource == null) {
				break lookup;
			}
			id = R.id.imageViewLogoMK;
			ImageView imageViewLogoMK = (ImageView) rootView.findViewById(id);
			if (imageViewLogoMK == null) {
				break lookup;
			}
			id = R.id.imageViewLogoSmall;
			ImageView imageViewLogoSmall = (ImageView) rootView.findViewById(id);
			if (imageViewLogoSmall == null) {
				break lookup;
			}
			id = R.id.textViewAbout;
			TextView textViewAbout = (TextView) rootView.findViewById(id);
			if (textViewAbout == null) {
				break lookup;
			}
			id = R.id.textViewAboutAddress;
			TextView textViewAboutAddress = (TextView) rootView.findViewById(id);
			if (textViewAboutAddress == null) {
				break lookup;
			}
			id = R.id.textViewAppVersion;
			TextView textViewAppVersion = (TextView) rootView.findViewById(id);
			if (textViewAppVersion == null) {
				break lookup;
			}
			// The cast throws ClassCastException if rootView is not a LinearLayout.
			return new AboutBinding((LinearLayout) rootView, buttonOpenSource, imageViewLogoMK, imageViewLogoSmall, textViewAbout, textViewAboutAddress, textViewAppVersion);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
