/*
 * Binds the conference_info layout, whose root is a SwipeRefreshLayout. It exposes the logo,
 * title, date, two address lines and description text views, a link button, a map button, a
 * LinearLayout and six social image buttons, a scroll container and a transparent image. bind
 * resolves seventeen views by id in a fixed order and builds the instance; inflate is the usual
 * entry point and delegates to bind. Unlike every other view, swipeRefreshLayoutInfo is not looked
 * up: it is the root itself, so root and swipeRefreshLayoutInfo hold the same object.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout conference_info: its root and the views the code uses, looked up by id. */
public final class ConferenceInfoBinding {
	/** Root layout */
	public final SwipeRefreshLayout root;

	public final MaterialButton buttonConfLink;

	public final ExtendedFloatingActionButton buttonConfMap;

	public final ImageButton imageButtonMainEmail;

	public final ImageButton imageButtonMainFacebook;

	public final ImageButton imageButtonMainInstagram;

	public final ImageButton imageButtonMainLinkedIn;

	public final ImageButton imageButtonMainTwitter;

	public final ImageButton imageButtonMainYoutube;

	public final ImageView imageViewConfLogo;

	public final LinearLayout linearSocial;

	public final NestedScrollView scrollContainer;

	/**
	 * Refers to the same SwipeRefreshLayout as root; bind takes it from the root rather than
	 * finding it by id.
	 */
	public final SwipeRefreshLayout swipeRefreshLayoutInfo;

	public final TextView textViewConfAddress;

	public final TextView textViewConfAddress2;

	public final TextView textViewConfDate;

	public final TextView textViewConfText;

	public final TextView textViewConfTitle;

	public final ImageView transparentImage;

	/**
	 * Takes nineteen arguments in field order; bind passes the root twice, once as root and once
	 * as swipeRefreshLayoutInfo.
	 */
	public ConferenceInfoBinding(SwipeRefreshLayout root, MaterialButton buttonConfLink, ExtendedFloatingActionButton buttonConfMap, ImageButton imageButtonMainEmail, ImageButton imageButtonMainFacebook, ImageButton imageButtonMainInstagram, ImageButton imageButtonMainLinkedIn, ImageButton imageButtonMainTwitter, ImageButton imageButtonMainYoutube, ImageView imageViewConfLogo, LinearLayout linearSocial, NestedScrollView scrollContainer, SwipeRefreshLayout swipeRefreshLayoutInfo, TextView textViewConfAddress, TextView textViewConfAddress2, TextView textViewConfDate, TextView textViewConfText, TextView textViewConfTitle, ImageView transparentImage) {
		this.root = root;
		this.buttonConfLink = buttonConfLink;
		this.buttonConfMap = buttonConfMap;
		this.imageButtonMainEmail = imageButtonMainEmail;
		this.imageButtonMainFacebook = imageButtonMainFacebook;
		this.imageButtonMainInstagram = imageButtonMainInstagram;
		this.imageButtonMainLinkedIn = imageButtonMainLinkedIn;
		this.imageButtonMainTwitter = imageButtonMainTwitter;
		this.imageButtonMainYoutube = imageButtonMainYoutube;
		this.imageViewConfLogo = imageViewConfLogo;
		this.linearSocial = linearSocial;
		this.scrollContainer = scrollContainer;
		this.swipeRefreshLayoutInfo = swipeRefreshLayoutInfo;
		this.textViewConfAddress = textViewConfAddress;
		this.textViewConfAddress2 = textViewConfAddress2;
		this.textViewConfDate = textViewConfDate;
		this.textViewConfText = textViewConfText;
		this.textViewConfTitle = textViewConfTitle;
		this.transparentImage = transparentImage;
	}

	public SwipeRefreshLayout getRoot() {
		return root;
	}

	public static ConferenceInfoBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ConferenceInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflating with attachToParent false keeps the returned view as the layout root;
		// attaching, if asked, happens afterwards through addView, which needs a non-null parent.
		View root = inflater.inflate(R.layout.conference_info, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Each step assigns id before calling findViewById and breaks out of the labeled block on
	 * null, so the exception after the block names the first missing view in lookup order. For
	 * example, with textViewConfDate absent, id is R.id.textViewConfDate when the block exits, and
	 * textViewConfText, textViewConfTitle and transparentImage are never searched.
	 */
	public static ConferenceInfoBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonConfLink;
			MaterialButton buttonConfLink = (MaterialButton) rootView.findViewById(id);
			if (buttonConfLink == null) {
				break lookup;
			}
			id = R.id.buttonConfMap;
			ExtendedFloatingActionButton buttonConfMap = (ExtendedFloatingActionButton) rootView.findViewById(id);
			if (buttonConfMap == null) {
				break lookup;
			}
			id = R.id.imageButtonMainEmail;
			ImageButton imageButtonMainEmail = (ImageButton) rootView.findViewById(id);
			if (imageButtonMainEmail == null) {
				break lookup;
			}
			id = R.id.imageButtonMainFacebook;
			ImageButton imageButtonMainFacebook = (ImageButton) rootView.findViewById(id);
			if (imageButtonMainFacebook == null) {
				break lookup;
			}
			id = R.id.imageButtonMainInstagram;
			ImageButton imageButtonMainInstagram = (ImageButton) rootView.findViewById(id);
			if (imageButtonMainInstagram == null) {
				break lookup;
			}
			id = R.id.imageButtonMainLinkedIn;
			ImageButton imageButtonMainLinkedIn = (ImageButton) rootView.findViewById(id);
			if (imageButtonMainLinkedIn == null) {
				break lookup;
			}
			id = R.id.imageButtonMainTwitter;
			ImageButton imageButtonMainTwitter = (ImageButton) rootView.findViewById(id);
			if (imageButtonMainTwitter == null) {
				break lookup;
			}
			id = R.id.imageButtonMainYoutube;
			ImageButton imageButtonMainYoutube = (ImageButton) rootView.findViewById(id);
			if (imageButtonMainYoutube == null) {
				break lookup;
			}
			id = R.id.imageViewConfLogo;
			ImageView imageViewConfLogo = (ImageView) rootView.findViewById(id);
			if (imageViewConfLogo == null) {
				break lookup;
			}
			id = R.id.linearSocial;
			LinearLayout linearSocial = (LinearLayout) rootView.findViewById(id);
			if (linearSocial == null) {
				break lookup;
			}
			id = R.id.scrollContainer;
			NestedScrollView scrollContainer = (NestedScrollView) rootView.findViewById(id);
			if (scrollContainer == null) {
				break lookup;
			}
			// The root itself serves as this refresh layout, so no id is checked. id still holds
			// R.id.scrollContainer, but it cannot be reported from this step because there is no
			// null branch here. A root of any other type throws ClassCastException.
			SwipeRefreshLayout swipeRefreshLayoutInfo = (SwipeRefreshLayout) rootView;
			id = R.id.textViewConfAddress;
			TextView textViewConfAddress = (TextView) rootView.findViewById(id);
			if (textViewConfAddress == null) {
				break lookup;
			}
			id = R.id.textViewConfAddress2;
			TextView textViewConfAddress2 = (TextView) rootView.findViewById(id);
			if (textViewConfAddress2 == null) {
				break lookup;
			}
			id = R.id.textViewConfDate;
			TextView textViewConfDate = (TextView) rootView.findViewById(id);
			if (textViewConfDate == null) {
				break lookup;
			}
			id = R.id.textViewConfText;
			TextView textViewConfText = (TextView) rootView.findViewById(id);
			if (textViewConfText == null) {
				break lookup;
			}
			id = R.id.textViewConfTitle;
			TextView textViewConfTitle = (TextView) rootView.findViewById(id);
			if (textViewConfTitle == null) {
				break lookup;
			}
			// This is the last required view; control reaches the constructor call below only when
			// every earlier check has passed.
			id = R.id.transparentImage;
			ImageView transparentImage = (ImageView) rootView.findViewById(id);
			if (transparentImage == null) {
				break lookup;
			}
			// This casts the root again; the cast to swipeRefreshLayoutInfo above has already
			// shown that it is a SwipeRefreshLayout.
			return new ConferenceInfoBinding((SwipeRefreshLayout) rootView, buttonConfLink, buttonConfMap, imageButtonMainEmail, imageButtonMainFacebook, imageButtonMainInstagram, imageButtonMainLinkedIn, imageButtonMainTwitter, imageButtonMainYoutube, imageViewConfLogo, linearSocial, scrollContainer, swipeRefreshLayoutInfo, textViewConfAddress, textViewConfAddress2, textViewConfDate, textViewConfText, textViewConfTitle, transparentImage);
		}
		// getResourceName yields the full name in package:type/entry form and throws
		// Resources.NotFoundException for an unknown id; the missing view is reported as a
		// NullPointerException with that name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
