/*
 * Wraps the speaker_activity layout, holding its toolbar, speaker image, several text views, the
 * show-more button, a set of floating and material buttons and three linear containers, each as a
 * typed final field. inflate builds the tree and passes its root to bind, which resolves all
 * twenty-four children by id in field order and hands them to the constructor. The constructor
 * also points descriptionText and toggleButton at the bio text and the show-more button. No
 * binding is produced unless every child exists with the class its field expects.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout speaker_activity: its root and the views the code uses, looked up by id. */
public final class SpeakerActivityBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final MaterialButton buttonShowMore;

	public final MaterialCardView cardViewSpeakerInfo;

	public final FloatingActionButton fabNewCard;

	public final FloatingActionButton fabNewChat;

	public final FloatingActionButton fabNewMeeting;

	/**
	 * imageButtonEmail is a MaterialButton while most other imageButton fields are
	 * FloatingActionButton; bind casts to exactly these classes, so changing a view's class in the
	 * layout means changing its field type here too.
	 */
	public final MaterialButton imageButtonEmail;

	/**
	 * The Facebook, Instagram, Link, LinkedIn, Twitter and Youtube buttons are all
	 * FloatingActionButton fields, so each view with those ids must be one.
	 */
	public final FloatingActionButton imageButtonFacebook;

	public final FloatingActionButton imageButtonInstagram;

	public final FloatingActionButton imageButtonLink;

	public final FloatingActionButton imageButtonLinkedIn;

	/**
	 * Like imageButtonEmail, the phone-number button is a MaterialButton, not a
	 * FloatingActionButton.
	 */
	public final MaterialButton imageButtonPhoneNumber;

	public final FloatingActionButton imageButtonTwitter;

	public final FloatingActionButton imageButtonYoutube;

	public final ImageView imageViewSpeakerImage;

	public final LinearLayout linearSocial;

	public final LinearLayout linearSpeakerTop;

	public final TextView textViewProfileCard;

	public final TextView textViewProfileChat;

	public final TextView textViewProfileMeeting;

	public final TextView textViewSpeakerBio;

	public final TextView textViewSpeakerDetail;

	public final TextView textViewSpeakerName;

	/**
	 * This is the androidx.appcompat Toolbar, not the platform android.widget.Toolbar; a platform
	 * Toolbar in the layout would fail the cast in bind.
	 */
	public final Toolbar toolbarSpeaker;

	public final LinearLayout viewUserActions;

	/** The same view as textViewSpeakerBio, under the name some callers use. */
	public final TextView descriptionText;

	/** The same view as buttonShowMore, under the name some callers use. */
	public final MaterialButton toggleButton;

	/**
	 * No argument is checked for null here, so only bind guarantees that all twenty-four views are
	 * present; the two alias fields take no parameters of their own and reuse two of these
	 * arguments.
	 */
	public SpeakerActivityBinding(ConstraintLayout root, MaterialButton buttonShowMore, MaterialCardView cardViewSpeakerInfo, FloatingActionButton fabNewCard, FloatingActionButton fabNewChat, FloatingActionButton fabNewMeeting, MaterialButton imageButtonEmail, FloatingActionButton imageButtonFacebook, FloatingActionButton imageButtonInstagram, FloatingActionButton imageButtonLink, FloatingActionButton imageButtonLinkedIn, MaterialButton imageButtonPhoneNumber, FloatingActionButton imageButtonTwitter, FloatingActionButton imageButtonYoutube, ImageView imageViewSpeakerImage, LinearLayout linearSocial, LinearLayout linearSpeakerTop, TextView textViewProfileCard, TextView textViewProfileChat, TextView textViewProfileMeeting, TextView textViewSpeakerBio, TextView textViewSpeakerDetail, TextView textViewSpeakerName, Toolbar toolbarSpeaker, LinearLayout viewUserActions) {
		this.root = root;
		this.buttonShowMore = buttonShowMore;
		this.cardViewSpeakerInfo = cardViewSpeakerInfo;
		this.fabNewCard = fabNewCard;
		this.fabNewChat = fabNewChat;
		this.fabNewMeeting = fabNewMeeting;
		this.imageButtonEmail = imageButtonEmail;
		this.imageButtonFacebook = imageButtonFacebook;
		this.imageButtonInstagram = imageButtonInstagram;
		this.imageButtonLink = imageButtonLink;
		this.imageButtonLinkedIn = imageButtonLinkedIn;
		this.imageButtonPhoneNumber = imageButtonPhoneNumber;
		this.imageButtonTwitter = imageButtonTwitter;
		this.imageButtonYoutube = imageButtonYoutube;
		this.imageViewSpeakerImage = imageViewSpeakerImage;
		this.linearSocial = linearSocial;
		this.linearSpeakerTop = linearSpeakerTop;
		this.textViewProfileCard = textViewProfileCard;
		this.textViewProfileChat = textViewProfileChat;
		this.textViewProfileMeeting = textViewProfileMeeting;
		this.textViewSpeakerBio = textViewSpeakerBio;
		this.textViewSpeakerDetail = textViewSpeakerDetail;
		this.textViewSpeakerName = textViewSpeakerName;
		this.toolbarSpeaker = toolbarSpeaker;
		this.viewUserActions = viewUserActions;
		this.descriptionText = textViewSpeakerBio;
		this.toggleButton = buttonShowMore;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static SpeakerActivityBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The inflater is never asked to attach, so parent only supplies layout parameters; addView
	 * attaches the root when asked and needs a non-null parent for that.
	 */
	public static SpeakerActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.speaker_activity, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups run in the same order as the fields; the first null ends the labeled block, so later
	 * ids are never looked up.
	 */
	public static SpeakerActivityBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonShowMore;
			MaterialButton buttonShowMore = (MaterialButton) rootView.findViewById(id);
			if (buttonShowMore == null) {
				break lookup;
			}
			id = R.id.cardViewSpeakerInfo;
			MaterialCardView cardViewSpeakerInfo = (MaterialCardView) rootView.findViewById(id);
			if (cardViewSpeakerInfo == null) {
				break lookup;
			}
			id = R.id.fabNewCard;
			// The three fab fields and the social buttons share the FloatingActionButton cast, so
			// any of these ids bound to a plain ImageButton in the layout throws
			// ClassCastException here.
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
			id = R.id.imageButtonEmail;
			MaterialButton imageButtonEmail = (MaterialButton) rootView.findViewById(id);
			if (imageButtonEmail == null) {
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
			id = R.id.imageButtonYoutube;
			FloatingActionButton imageButtonYoutube = (FloatingActionButton) rootView.findViewById(id);
			if (imageButtonYoutube == null) {
				break lookup;
			}
			id = R.id.imageViewSpeakerImage;
			ImageView imageViewSpeakerImage = (ImageView) rootView.findViewById(id);
			if (imageViewSpeakerImage == null) {
				break lookup;
			}
			// linearSocial, linearSpeakerTop and viewUserActions are all cast to LinearLayout, so
			// each must stay a LinearLayout or a subclass of it.
			id = R.id.linearSocial;
			LinearLayout linearSocial = (LinearLayout) rootView.findViewById(id);
			if (linearSocial == null) {
				break lookup;
			}
			id = R.id.linearSpeakerTop;
			LinearLayout linearSpeakerTop = (LinearLayout) rootView.findViewById(id);
			if (linearSpeakerTop == null) {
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
			id = R.id.textViewProfileMeeting;
			TextView textViewProfileMeeting = (TextView) rootView.findViewById(id);
			if (textViewProfileMeeting == null) {
				break lookup;
			}
			// If the layout lacked textViewSpeakerBio, the nineteen lookups before it succeed, id
			// then holds R.id.textViewSpeakerBio, and the thrown message ends with a resource name
			// of the form package:id/textViewSpeakerBio.
			id = R.id.textViewSpeakerBio;
			TextView textViewSpeakerBio = (TextView) rootView.findViewById(id);
			if (textViewSpeakerBio == null) {
				break lookup;
			}
			id = R.id.textViewSpeakerDetail;
			TextView textViewSpeakerDetail = (TextView) rootView.findViewById(id);
			if (textViewSpeakerDetail == null) {
				break lookup;
			}
			id = R.id.textViewSpeakerName;
			TextView textViewSpeakerName = (TextView) rootView.findViewById(id);
			if (textViewSpeakerName == null) {
				break lookup;
			}
			id = R.id.toolbarSpeaker;
			Toolbar toolbarSpeaker = (Toolbar) rootView.findViewById(id);
			if (toolbarSpeaker == null) {
				break lookup;
			}
			id = R.id.viewUserActions;
			LinearLayout viewUserActions = (LinearLayout) rootView.findViewById(id);
			if (viewUserActions == null) {
				break lookup;
			}
			// Argument order must match the constructor's parameter order; nine arguments are
			// FloatingActionButton and six are TextView, so swapping two of the same type still
			// compiles but binds the wrong view to a field.
			return new SpeakerActivityBinding((ConstraintLayout) rootView, buttonShowMore, cardViewSpeakerInfo, fabNewCard, fabNewChat, fabNewMeeting, imageButtonEmail, imageButtonFacebook, imageButtonInstagram, imageButtonLink, imageButtonLinkedIn, imageButtonPhoneNumber, imageButtonTwitter, imageButtonYoutube, imageViewSpeakerImage, linearSocial, linearSpeakerTop, textViewProfileCard, textViewProfileChat, textViewProfileMeeting, textViewSpeakerBio, textViewSpeakerDetail, textViewSpeakerName, toolbarSpeaker, viewUserActions);
		}
		// The name comes from the root's Resources, so the message shows the id's entry name
		// rather than its integer value.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
