/*
 * Wraps the partner_detail layout. inflate builds the tree, bind finds each required child by id
 * in a fixed order, and the constructor stores all of them with the ScrollView root. The image
 * buttons, the three linear layouts, the text views and the three list views are all required. If
 * any is absent, bind fails with a NullPointerException that names the first missing one. The
 * binding keeps fixed references to that one tree, so a rebuilt tree needs a new bind call.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout partner_detail: its root and the views the code uses, looked up by id. */
public final class PartnerDetailBinding {
	/** Root layout */
	public final ScrollView root;

	public final MaterialButton buttonConfLink;

	public final ImageButton imageButtonEmail;

	public final ImageButton imageButtonFacebook;

	public final ImageButton imageButtonInstagram;

	public final ImageButton imageButtonLink;

	public final ImageButton imageButtonLinkedIn;

	public final ImageButton imageButtonPhone;

	public final ImageButton imageButtonTwitter;

	public final ImageButton imageButtonYoutube;

	public final ImageView imageViewLogoSmall;

	/**
	 * Like every other child, this is found directly from the root, so bind does not check how
	 * views are nested inside it.
	 */
	public final LinearLayout linearBooth;

	public final LinearLayout linearLink;

	public final LinearLayout linearSocial;

	public final TextView textViewBooth;

	public final TextView txtPartnerDetailsDescription;

	public final TextView txtPartnerDetailsTitle;

	/**
	 * firstHeader and firstList, like secondHeader and secondList, are separate lookups, and
	 * nothing in bind ties a header to its list.
	 */
	public final TextView firstHeader;

	public final ListView firstList;

	public final TextView secondHeader;

	public final ListView secondList;

	/**
	 * Unlike the first and second lists, this one has no header field.
	 */
	public final ListView partnersList;

	/**
	 * All twenty-two arguments are stored unchecked in the order bind passes them. Several share a
	 * type (eight ImageButtons, three ListViews, five TextViews), so swapping two of them still
	 * compiles but binds the wrong views.
	 */
	public PartnerDetailBinding(ScrollView root, MaterialButton buttonConfLink, ImageButton imageButtonEmail, ImageButton imageButtonFacebook, ImageButton imageButtonInstagram, ImageButton imageButtonLink, ImageButton imageButtonLinkedIn, ImageButton imageButtonPhone, ImageButton imageButtonTwitter, ImageButton imageButtonYoutube, ImageView imageViewLogoSmall, LinearLayout linearBooth, LinearLayout linearLink, LinearLayout linearSocial, TextView textViewBooth, TextView txtPartnerDetailsDescription, TextView txtPartnerDetailsTitle, TextView firstHeader, ListView firstList, TextView secondHeader, ListView secondList, ListView partnersList) {
		this.root = root;
		this.buttonConfLink = buttonConfLink;
		this.imageButtonEmail = imageButtonEmail;
		this.imageButtonFacebook = imageButtonFacebook;
		this.imageButtonInstagram = imageButtonInstagram;
		this.imageButtonLink = imageButtonLink;
		this.imageButtonLinkedIn = imageButtonLinkedIn;
		this.imageButtonPhone = imageButtonPhone;
		this.imageButtonTwitter = imageButtonTwitter;
		this.imageButtonYoutube = imageButtonYoutube;
		this.imageViewLogoSmall = imageViewLogoSmall;
		this.linearBooth = linearBooth;
		this.linearLink = linearLink;
		this.linearSocial = linearSocial;
		this.textViewBooth = textViewBooth;
		this.txtPartnerDetailsDescription = txtPartnerDetailsDescription;
		this.txtPartnerDetailsTitle = txtPartnerDetailsTitle;
		this.firstHeader = firstHeader;
		this.firstList = firstList;
		this.secondHeader = secondHeader;
		this.secondList = secondList;
		this.partnersList = partnersList;
	}

	/**
	 * Returns the same object as the root field.
	 */
	public ScrollView getRoot() {
		return root;
	}

	/**
	 * With no parent, the view is built unattached and without parent layout params.
	 */
	public static PartnerDetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static PartnerDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false, so the returned ScrollView root can be cast by bind; the next
		// lines attach it when asked, and parent must then be non-null.
		View root = inflater.inflate(R.layout.partner_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static PartnerDetailBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Lookups run in declaration order, and the first null leaves the block with id pointing
		// at that view.
		lookup: {
			id = R.id.buttonConfLink;
			MaterialButton buttonConfLink = (MaterialButton) rootView.findViewById(id);
			if (buttonConfLink == null) {
				break lookup;
			}
			id = R.id.imageButtonEmail;
			ImageButton imageButtonEmail = (ImageButton) rootView.findViewById(id);
			if (imageButtonEmail == null) {
				break lookup;
			}
			id = R.id.imageButtonFacebook;
			ImageButton imageButtonFacebook = (ImageButton) rootView.findViewById(id);
			if (imageButtonFacebook == null) {
				break lookup;
			}
			id = R.id.imageButtonInstagram;
			ImageButton imageButtonInstagram = (ImageButton) rootView.findViewById(id);
			if (imageButtonInstagram == null) {
				break lookup;
			}
			id = R.id.imageButtonLink;
			ImageButton imageButtonLink = (ImageButton) rootView.findViewById(id);
			if (imageButtonLink == null) {
				break lookup;
			}
			id = R.id.imageButtonLinkedIn;
			ImageButton imageButtonLinkedIn = (ImageButton) rootView.findViewById(id);
			if (imageButtonLinkedIn == null) {
				break lookup;
			}
			id = R.id.imageButtonPhone;
			ImageButton imageButtonPhone = (ImageButton) rootView.findViewById(id);
			if (imageButtonPhone == null) {
				break lookup;
			}
			id = R.id.imageButtonTwitter;
			ImageButton imageButtonTwitter = (ImageButton) rootView.findViewById(id);
			if (imageButtonTwitter == null) {
				break lookup;
			}
			id = R.id.imageButtonYoutube;
			ImageButton imageButtonYoutube = (ImageButton) rootView.findViewById(id);
			if (imageButtonYoutube == null) {
				break lookup;
			}
			id = R.id.imageViewLogoSmall;
			ImageView imageViewLogoSmall = (ImageView) rootView.findViewById(id);
			if (imageViewLogoSmall == null) {
				break lookup;
			}
			id = R.id.linearBooth;
			LinearLayout linearBooth = (LinearLayout) rootView.findViewById(id);
			if (linearBooth == null) {
				break lookup;
			}
			id = R.id.linearLink;
			LinearLayout linearLink = (LinearLayout) rootView.findViewById(id);
			if (linearLink == null) {
				break lookup;
			}
			id = R.id.linearSocial;
			LinearLayout linearSocial = (LinearLayout) rootView.findViewById(id);
			if (linearSocial == null) {
				break lookup;
			}
			id = R.id.textViewBooth;
			TextView textViewBooth = (TextView) rootView.findViewById(id);
			if (textViewBooth == null) {
				break lookup;
			}
			id = R.id.txtPartnerDetailsDescription;
			TextView txtPartnerDetailsDescription = (TextView) rootView.findViewById(id);
			if (txtPartnerDetailsDescription == null) {
				break lookup;
			}
			id = R.id.txtPartnerDetailsTitle;
			TextView txtPartnerDetailsTitle = (TextView) rootView.findViewById(id);
			if (txtPartnerDetailsTitle == null) {
				break lookup;
			}
			id = R.id.firstHeader;
			TextView firstHeader = (TextView) rootView.findViewById(id);
			if (firstHeader == null) {
				break lookup;
			}
			id = R.id.firstList;
			// Cast to ListView, so a view of another type at this id throws ClassCastException
			// rather than the missing-view error.
			ListView firstList = (ListView) rootView.findViewById(id);
			if (firstList == null) {
				break lookup;
			}
			id = R.id.secondHeader;
			TextView secondHeader = (TextView) rootView.findViewById(id);
			if (secondHeader == null) {
				break lookup;
			}
			id = R.id.secondList;
			ListView secondList = (ListView) rootView.findViewById(id);
			if (secondList == null) {
				break lookup;
			}
			id = R.id.partnersList;
			ListView partnersList = (ListView) rootView.findViewById(id);
			if (partnersList == null) {
				break lookup;
			}
			// The root is cast only after all twenty-one children are found; a root that is not a
			// ScrollView throws ClassCastException here.
			return new PartnerDetailBinding((ScrollView) rootView, buttonConfLink, imageButtonEmail, imageButtonFacebook, imageButtonInstagram, imageButtonLink, imageButtonLinkedIn, imageButtonPhone, imageButtonTwitter, imageButtonYoutube, imageViewLogoSmall, linearBooth, linearLink, linearSocial, textViewBooth, txtPartnerDetailsDescription, txtPartnerDetailsTitle, firstHeader, firstList, secondHeader, secondList, partnersList);
		}
		// Example: with imageButtonTwitter and partnersList both missing, the block is left at
		// imageButtonTwitter, so the message ends with id/imageButtonTwitter and partnersList is
		// never checked.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
