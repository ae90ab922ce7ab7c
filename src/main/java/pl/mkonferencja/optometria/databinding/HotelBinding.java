/*
 * Wraps the fragment_hotel layout. inflate builds the view tree and hands its root to bind. bind
 * finds each required child by id and passes them, with the root, to the constructor. bind can
 * also be called on a tree inflated elsewhere. The binding keeps final references and never looks
 * views up again, so it stays tied to the one tree it was built from. A missing child ends binding
 * with a NullPointerException that names it, and a view of another type fails its cast.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_hotel: its root and the views the code uses, looked up by id. */
public final class HotelBinding {
	/** Root layout */
	public final ScrollView root;

	public final FloatingActionButton buttonHotelMap;

	public final ImageView imageViewHotelPhoto;

	public final LinearLayout linearHotel;

	/**
	 * bind does not look this up as a child: it passes the same rootView here as for root, so root
	 * and scrollView are always one object.
	 */
	public final ScrollView scrollView;

	public final ImageView transparentImage;

	public final MaterialTextView txtHotelAddress;

	public final TextView txtHotelDescription;

	public final MaterialButton txtHotelEmail;

	public final TextView txtHotelName;

	public final MaterialButton txtHotelPhone;

	public final MaterialTextView txtHotelPromo;

	public final MaterialButton txtHotelWww;

	/**
	 * Fields are stored as given, with no null checks; bind is the path that makes sure every
	 * argument is non-null.
	 */
	public HotelBinding(ScrollView root, FloatingActionButton buttonHotelMap, ImageView imageViewHotelPhoto, LinearLayout linearHotel, ScrollView scrollView, ImageView transparentImage, MaterialTextView txtHotelAddress, TextView txtHotelDescription, MaterialButton txtHotelEmail, TextView txtHotelName, MaterialButton txtHotelPhone, MaterialTextView txtHotelPromo, MaterialButton txtHotelWww) {
		this.root = root;
		this.buttonHotelMap = buttonHotelMap;
		this.imageViewHotelPhoto = imageViewHotelPhoto;
		this.linearHotel = linearHotel;
		this.scrollView = scrollView;
		this.transparentImage = transparentImage;
		this.txtHotelAddress = txtHotelAddress;
		this.txtHotelDescription = txtHotelDescription;
		this.txtHotelEmail = txtHotelEmail;
		this.txtHotelName = txtHotelName;
		this.txtHotelPhone = txtHotelPhone;
		this.txtHotelPromo = txtHotelPromo;
		this.txtHotelWww = txtHotelWww;
	}

	public ScrollView getRoot() {
		return root;
	}

	/**
	 * No parent is given, so the view is built without parent layout params and is not attached
	 * anywhere.
	 */
	public static HotelBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static HotelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false, so inflate returns the layout's own root rather than parent,
		// which bind needs to cast; a given parent still supplies layout params, and attaching is
		// done on the next lines.
		View root = inflater.inflate(R.layout.fragment_hotel, parent, false);
		if (attachToParent) {
			// parent must be non-null when attachToParent is true, or this call fails.
			parent.addView(root);
		}
		return bind(root);
	}

	public static HotelBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Each lookup that returns null leaves this block, and falling out of it is the only way
		// to reach the throw below.
		lookup: {
			id = R.id.buttonHotelMap;
			FloatingActionButton buttonHotelMap = (FloatingActionButton) rootView.findViewById(id);
			if (buttonHotelMap == null) {
				break lookup;
			}
			id = R.id.imageViewHotelPhoto;
			ImageView imageViewHotelPhoto = (ImageView) rootView.findViewById(id);
			if (imageViewHotelPhoto == null) {
				break lookup;
			}
			id = R.id.linearHotel;
			LinearLayout linearHotel = (LinearLayout) rootView.findViewById(id);
			if (linearHotel == null) {
				break lookup;
			}
			// The root is cast here, partway through the lookups, so a root that is not a
			// ScrollView throws ClassCastException before the later lookups run.
			ScrollView scrollView = (ScrollView) rootView;
			id = R.id.transparent_image;
			ImageView transparentImage = (ImageView) rootView.findViewById(id);
			if (transparentImage == null) {
				break lookup;
			}
			id = R.id.txtHotelAddress;
			MaterialTextView txtHotelAddress = (MaterialTextView) rootView.findViewById(id);
			if (txtHotelAddress == null) {
				break lookup;
			}
			id = R.id.txtHotelDescription;
			TextView txtHotelDescription = (TextView) rootView.findViewById(id);
			if (txtHotelDescription == null) {
				break lookup;
			}
			id = R.id.txtHotelEmail;
			MaterialButton txtHotelEmail = (MaterialButton) rootView.findViewById(id);
			if (txtHotelEmail == null) {
				break lookup;
			}
			id = R.id.txtHotelName;
			TextView txtHotelName = (TextView) rootView.findViewById(id);
			if (txtHotelName == null) {
				break lookup;
			}
			id = R.id.txtHotelPhone;
			MaterialButton txtHotelPhone = (MaterialButton) rootView.findViewById(id);
			if (txtHotelPhone == null) {
				break lookup;
			}
			id = R.id.txtHotelPromo;
			MaterialTextView txtHotelPromo = (MaterialTextView) rootView.findViewById(id);
			if (txtHotelPromo == null) {
				break lookup;
			}
			id = R.id.txtHotelWww;
			MaterialButton txtHotelWww = (MaterialButton) rootView.findViewById(id);
			if (txtHotelWww == null) {
				break lookup;
			}
			return new HotelBinding((ScrollView) rootView, buttonHotelMap, imageViewHotelPhoto, linearHotel, scrollView, transparentImage, txtHotelAddress, txtHotelDescription, txtHotelEmail, txtHotelName, txtHotelPhone, txtHotelPromo, txtHotelWww);
		}
		// getResourceName gives the package:type/entry form, so a missing txtHotelPromo yields a
		// message ending in id/txtHotelPromo; only the first missing view in the lookup order is
		// reported.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
