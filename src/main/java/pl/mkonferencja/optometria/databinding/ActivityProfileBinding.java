/*
 * Gives typed access to the views of the activity_profile layout, whose root is a
 * ConstraintLayout. Both inflate methods inflate that layout and pass the tree to bind, which can
 * also take a tree inflated elsewhere. bind resolves twenty-eight child views by id in the
 * constructor's parameter order. It stops at the first one absent and throws a
 * NullPointerException naming it, so a returned instance holds no null view fields. The
 * constructor also fills two alias fields with the same objects as textViewProfileBio and
 * buttonShowMore, so code using either name reaches the same view.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_profile: its root and the views the code uses, looked up by id. */
public final class ActivityProfileBinding {
	/** Root layout */
	public final ConstraintLayout root;

	/**
	 * The same object as toggleButton, which the constructor fills from the same parameter.
	 */
	public final MaterialButton buttonShowMore;

	public final MaterialCardView cardViewProfileInfo;

	public final FloatingActionButton fabNewCard;

	public final FloatingActionButton fabNewChat;

	public final FloatingActionButton fabNewMeeting;

	/**
	 * A MaterialButton, as is imageButtonPhoneNumber, while the other imageButton fields are
	 * FloatingActionButtons. If the layout changes either type, the field, the constructor
	 * parameter and the cast in bind must change with it.
	 */
	public final MaterialButton imageButtonEmail;

	/**
	 * All eight FloatingActionButton imageButton fields are required. If any one of their ids is
	 * removed from the layout, bind throws.
	 */
	public final FloatingActionButton imageButtonEndomondo;

	public final FloatingActionButton imageButtonFacebook;

	public final FloatingActionButton imageButtonInstagram;

	public final FloatingActionButton imageButtonLink;

	public final FloatingActionButton imageButtonLinkedIn;

	public final MaterialButton imageButtonPhoneNumber;

	public final FloatingActionButton imageButtonTwitter;

	public final FloatingActionButton imageButtonXing;

	public final FloatingActionButton imageButtonYoutube;

	/**
	 * Bound by the same id as the field name; bind fails if the view there is not an ImageView.
	 */
	public final ImageView imageViewProfileImage;

	/**
	 * One of four LinearLayout fields, with linearProfileTop, linearSocial and viewActions. bind
	 * casts each of their lookup results to LinearLayout.
	 */
	public final LinearLayout linearPoints;

	public final LinearLayout linearProfileTop;

	public final LinearLayout linearSocial;

	public final TextView textViewPoints;

	/**
	 * The same object as descriptionText; setting text through either name changes this one view.
	 */
	public final TextView textViewProfileBio;

	public final TextView textViewProfileCard;

	public final TextView textViewProfileChat;

	public final TextView textViewProfileDetail;

	public final TextView textViewProfileMeeting;

	public final TextView textViewProfileName;

	/**
	 * A MaterialToolbar found by id like any other child. The root is the ConstraintLayout, not
	 * this toolbar.
	 */
	public final MaterialToolbar toolbarProfile;

	public final LinearLayout viewActions;

	/** The same view as textViewProfileBio, under the name some callers use. */
	public final TextView descriptionText;

	/** The same view as buttonShowMore, under the name some callers use. */
	public final MaterialButton toggleButton;

	/**
	 * Takes the root and all twenty-eight views by position. Many adjacent parameters share a
	 * type, for example the run of TextViews, so swapping two arguments would still compile but
	 * would bind the wrong views.
	 */
	public ActivityProfileBinding(ConstraintLayout root, MaterialButton buttonShowMore, MaterialCardView cardViewProfileInfo, FloatingActionButton fabNewCard, FloatingActionButton fabNewChat, FloatingActionButton fabNewMeeting, MaterialButton imageButtonEmail, FloatingActionButton imageButtonEndomondo, FloatingActionButton imageButtonFacebook, FloatingActionButton imageButtonInstagram, FloatingActionButton imageButtonLink, FloatingActionButton imageButtonLinkedIn, MaterialButton imageButtonPhoneNumber, FloatingActionButton imageButtonTwitter, FloatingActionButton imageButtonXing, FloatingActionButton imageButtonYoutube, ImageView imageViewProfileImage, LinearLayout linearPoints, LinearLayout linearProfileTop, LinearLayout linearSocial, TextView textViewPoints, TextView textViewProfileBio, TextView textViewProfileCard, TextView textViewProfileChat, TextView textViewProfileDetail, TextView textViewProfileMeeting, TextView textViewProfileName, MaterialToolbar toolbarProfile, LinearLayout viewActions) {
		this.root = root;
		this.buttonShowMore = buttonShowMore;
		this.cardViewProfileInfo = cardViewProfileInfo;
		this.fabNewCard = fabNewCard;
		this.fabNewChat = fabNewChat;
		this.fabNewMeeting = fabNewMeeting;
		this.imageButtonEmail = imageButtonEmail;
		this.imageButtonEndomondo = imageButtonEndomondo;
		this.imageButtonFacebook = imageButtonFacebook;
		this.imageButtonInstagram = imageButtonInstagram;
		this.imageButtonLink = imageButtonLink;
		this.imageButtonLinkedIn = imageButtonLinkedIn;
		this.imageButtonPhoneNumber = imageButtonPhoneNumber;
		this.imageButtonTwitter = imageButtonTwitter;
		this.imageButtonXing = imageButtonXing;
		this.imageButtonYoutube = imageButtonYoutube;
		this.imageViewProfileImage = imageViewProfileImage;
		this.linearPoints = linearPoints;
		this.linearProfileTop = linearProfileTop;
		this.linearSocial = linearSocial;
		this.textViewPoints = textViewPoints;
		this.textViewProfileBio = textViewProfileBio;
		this.textViewProfileCard = textViewProfileCard;
		this.textViewProfileChat = textViewProfileChat;
		this.textViewProfileDetail = textViewProfileDetail;
		this.textViewProfileMeeting = textViewProfileMeeting;
		this.textViewProfileName = textViewProfileName;
		this.toolbarProfile = toolbarProfile;
		this.viewActions = viewActions;
		// The aliases are assigned from parameters rather than looked up again, so they always
		// hold the same objects as the fields above.
		this.descriptionText = textViewProfileBio;
		// buttonShowMore reaches callers under two names, and neither name gets a separate view.
		this.toggleButton = buttonShowMore;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static ActivityProfileBinding inflate(LayoutInflater inflater) {
		// With no parent, the root is left detached and has no container to resolve its layout
		// params.
		return inflate(inflater, null, false);
	}

	public static ActivityProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// attachToParent is handled by addView below rather than by the inflater, so true with a
		// null parent fails there.
		View root = inflater.inflate(R.layout.activity_profile, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * rootView must be a ConstraintLayout, but that cast comes only after all lookups succeed.
	 */
	public static ActivityProfileBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// The labeled block gives each failed lookup one exit: break lookup skips the return and
		// reaches the error code after the block.
		lookup: {
			// This is the first lookup, so it decides which view a failure reports. A layout
			// lacking both buttonShowMore and viewActions throws naming buttonShowMore.
			id = R.id.buttonShowMore;
			MaterialButton buttonShowMore = (MaterialButton) rootView.findViewById(id);
			if (buttonShowMore == null) {
				break lookup;
			}
			id = R.id.cardViewProfileInfo;
			MaterialCardView cardViewProfileInfo = (MaterialCardView) rootView.findViewById(id);
			if (cardViewProfileInfo == null) {
				break lookup;
			}
			id = R.id.fabNewCard;
			FloatingActionButton fabNewCard = (FloatingActionButton) rootView.findViewById(id);
			if (fabNewCard == null) {
				break lookup;
			}
			id = R.id.fabNewChat;
			FloatingActionButton fabNewChat = (FloatingActionButton) rootView.findViewById(id);
			if (fabNewChat == null) {
				break lookup;
			}
			id = R.id.fabNewMeeting;
			FloatingActionButton fabNewMeeting = (FloatingActionButton) rootView.findViewById(id);
			if (fabNewMeeting == null) {
				break lookup;
			}
			// Cast to MaterialButton, while the lookup right after casts to FloatingActionButton.
			// A view of the wrong type throws a ClassCastException here rather than the
			// missing-view error.
			id = R.id.imageButtonEmail;
			MaterialButton imageButtonEmail = (MaterialButton) rootView.findViewById(id);
			if (imageButtonEmail == null) {
				break lookup;
			}
			id = R.id.imageButtonEndomondo;
			FloatingActionButton imageButtonEndomondo = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonEndomondo == null) {
				break lookup;
			}
			id = R.id.imageButtonFacebook;
			FloatingActionButton imageButtonFacebook = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonFacebook == null) {
				break lookup;
			}
			id = R.id.imageButtonInstagram;
			FloatingActionButton imageButtonInstagram = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonInstagram == null) {
				break lookup;
			}
			id = R.id.imageButtonLink;
			FloatingActionButton imageButtonLink = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonLink == null) {
				break lookup;
			}
			id = R.id.imageButtonLinkedIn;
			FloatingActionButton imageButtonLinkedIn = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonLinkedIn == null) {
				break lookup;
			}
			id = R.id.imageButtonPhoneNumber;
			MaterialButton imageButtonPhoneNumber = (MaterialButton) rootView.findViewById(id);
			if (imageButtonPhoneNumber == null) {
				break lookup;
			}
			id = R.id.imageButtonTwitter;
			FloatingActionButton imageButtonTwitter = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonTwitter == null) {
				break lookup;
			}
			id = R.id.imageButtonXing;
			FloatingActionButton imageButtonXing = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonXing == null) {
				break lookup;
			}
			id = R.id.imageButtonYoutube;
			FloatingActionButton imageButtonYoutube = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonYoutube == null) {
				break lookup;
			}
			id = R.id.imageViewProfileImage;
			ImageView imageViewProfileImage = (ImageView) rootView.findViewById(id);
			if (imageViewProfileImage == null) {
				break lookup;
			}
			id = R.id.linearPoints;
			LinearLayout linearPoints = (LinearLayout) rootView.findViewById(id);
			if (linearPoints == null) {
				break lookup;
			}
			id = R.id.linearProfileTop;
			LinearLayout linearProfileTop = (LinearLayout) rootView.findViewById(id);
			if (linearProfileTop == null) {
				break lookup;
			}
			id = R.id.linearSocial;
			LinearLayout linearSocial = (LinearLayout) rootView.findViewById(id);
			if (linearSocial == null) {
				break lookup;
			}
			id = R.id.textViewPoints;
			TextView textViewPoints = (TextView) rootView.findViewById(id);
			if (textViewPoints == null) {
				break lookup;
			}
			// This result is also stored as descriptionText by the constructor.
			id = R.id.textViewProfileBio;
			TextView textViewProfileBio = (TextView) rootView.findViewById(id);
			if (textViewProfileBio == null) {
				break lookup;
			}
			id = R.id.textViewProfileCard;
			TextView textViewProfileCard = (TextView) rootView.findViewById(id);
			if (textViewProfileCard == null) {
				break lookup;
			}
			id = R.id.textViewProfileChat;
			TextView textViewProfileChat = (TextView) rootView.findViewById(id);
			if (textViewProfileChat == null) {
				break lookup;
			}
			id = R.id.textViewProfileDetail;
			TextView textViewProfileDetail = (TextView) rootView.findViewById(id);
			if (textViewProfileDetail == null) {
				break lookup;
			}
			id = R.id.textViewProfileMeeting;
			TextView textViewProfileMeeting = (TextView) rootView.findViewById(id);
			if (textViewProfileMeeting == null) {
				break lookup;
			}
			id = R.id.textViewProfileName;
			TextView textViewProfileName = (TextView) rootView.findViewById(id);
			if (textViewProfileName == null) {
				break lookup;
			}
			id = R.id.toolbarProfile;
			MaterialToolbar toolbarProfile = (MaterialToolbar) rootView.findViewById(id);
			if (toolbarProfile == null) {
				break lookup;
			}
			// This is the last of the twenty-eight lookups; only after it succeeds is the root
			// cast.
			id = R.id.viewActions;
			LinearLayout viewActions = (LinearLayout) rootView.findViewById(id);
			if (viewActions == null) {
				break lookup;
			}
			// Every break skips this return, so it runs only when all lookups found a view.
			return new ActivityProfileBinding((ConstraintLayout) rootView, buttonShowMore, cardViewProfileInfo, fabNewCard, fabNewChat, fabNewMeeting, imageButtonEmail, imageButtonEndomondo, imageButtonFacebook, imageButtonInstagram, imageButtonLink, imageButtonLinkedIn, imageButtonPhoneNumber, imageButtonTwitter, imageButtonXing, imageButtonYoutube, imageViewProfileImage, linearPoints, linearProfileTop, linearSocial, textViewPoints, textViewProfileBio, textViewProfileCard, textViewProfileChat, textViewProfileDetail, textViewProfileMeeting, textViewProfileName, toolbarProfile, viewActions);
		}
		// getResourceName gives the id in package:type/entry form for the message.
		String missingId = rootView.getResources().getResourceName(id);
		// A failure throws instead of returning null, so callers never get a partly filled
		// binding.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
