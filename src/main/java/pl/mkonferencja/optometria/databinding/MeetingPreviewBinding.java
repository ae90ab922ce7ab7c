/*
 * Wraps the meeting_preview layout. inflate builds the tree, and bind finds each required child by
 * id in a fixed order. The constructor stores them together with the RelativeLayout root. Four
 * more fields are aliases filled in the constructor from existing parameters, so two names lead to
 * each of those views, and because all fields are final each pair stays the same view. A missing
 * child stops binding with a NullPointerException that names it, and a child of the wrong type
 * fails its cast.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout meeting_preview: its root and the views the code uses, looked up by id. */
public final class MeetingPreviewBinding {
	/** Root layout */
	public final RelativeLayout root;

	public final MaterialButton buttonMeetingAccept;

	/**
	 * Has no alias field, unlike the accept and reject buttons.
	 */
	public final MaterialButton buttonMeetingEdit;

	public final MaterialButton buttonMeetingReject;

	public final LinearLayout contentLayout;

	public final TextView dateText;

	public final ImageButton imageButtonChat;

	public final ImageView imageViewMeetingUserAvatar;

	public final TextView locationText;

	public final ImageView placeImage;

	public final TextView placeNameText;

	public final TextView statusText;

	public final TextView textViewMeetingUserDescription;

	public final TextView textViewMeetingUserName;

	public final TextView topicText;

	/** The same view as buttonMeetingAccept, under the name some callers use. */
	public final MaterialButton acceptButton;

	/** The same view as buttonMeetingReject, under the name some callers use. */
	public final MaterialButton rejectButton;

	/** The same view as imageButtonChat, under the name some callers use. */
	public final ImageButton messageButton;

	/** The same view as imageViewMeetingUserAvatar, under the name some callers use. */
	public final ImageView image;

	/**
	 * Aliases are set at the end from the same arguments as their source fields, so the
	 * constructor takes fifteen parameters while the class holds nineteen fields.
	 */
	public MeetingPreviewBinding(RelativeLayout root, MaterialButton buttonMeetingAccept, MaterialButton buttonMeetingEdit, MaterialButton buttonMeetingReject, LinearLayout contentLayout, TextView dateText, ImageButton imageButtonChat, ImageView imageViewMeetingUserAvatar, TextView locationText, ImageView placeImage, TextView placeNameText, TextView statusText, TextView textViewMeetingUserDescription, TextView textViewMeetingUserName, TextView topicText) {
		this.root = root;
		this.buttonMeetingAccept = buttonMeetingAccept;
		this.buttonMeetingEdit = buttonMeetingEdit;
		this.buttonMeetingReject = buttonMeetingReject;
		this.contentLayout = contentLayout;
		this.dateText = dateText;
		this.imageButtonChat = imageButtonChat;
		this.imageViewMeetingUserAvatar = imageViewMeetingUserAvatar;
		this.locationText = locationText;
		this.placeImage = placeImage;
		this.placeNameText = placeNameText;
		this.statusText = statusText;
		this.textViewMeetingUserDescription = textViewMeetingUserDescription;
		this.textViewMeetingUserName = textViewMeetingUserName;
		this.topicText = topicText;
		// The source field and the alias hold one object, so a listener set through acceptButton
		// is the same one seen through buttonMeetingAccept.
		this.acceptButton = buttonMeetingAccept;
		this.rejectButton = buttonMeetingReject;
		this.messageButton = imageButtonChat;
		this.image = imageViewMeetingUserAvatar;
	}

	/**
	 * Returns the same object as the root field.
	 */
	public RelativeLayout getRoot() {
		return root;
	}

	/**
	 * With no parent, the view is neither attached nor given parent layout params.
	 */
	public static MeetingPreviewBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static MeetingPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates with attachToRoot false, so the result is the RelativeLayout root that bind
		// casts, and attaches it by hand afterwards; parent must be non-null when attachToParent
		// is true.
		View root = inflater.inflate(R.layout.meeting_preview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static MeetingPreviewBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Lookups run in declaration order, and the first null leaves the block with id pointing
		// at that view.
		lookup: {
			id = R.id.buttonMeetingAccept;
			MaterialButton buttonMeetingAccept = (MaterialButton) rootView.findViewById(id);
			if (buttonMeetingAccept == null) {
				break lookup;
			}
			id = R.id.buttonMeetingEdit;
			MaterialButton buttonMeetingEdit = (MaterialButton) rootView.findViewById(id);
			if (buttonMeetingEdit == null) {
				break lookup;
			}
			id = R.id.buttonMeetingReject;
			MaterialButton buttonMeetingReject = (MaterialButton) rootView.findViewById(id);
			if (buttonMeetingReject == null) {
				break lookup;
			}
			id = R.id.contentLayout;
			LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
			if (contentLayout == null) {
				break lookup;
			}
			id = R.id.dateText;
			TextView dateText = (TextView) rootView.findViewById(id);
			if (dateText == null) {
				break lookup;
			}
			id = R.id.imageButtonChat;
			// Cast to ImageButton, so the layout's view at this id must be that type or the cast
			// throws ClassCastException rather than the missing-view error.
			ImageButton imageButtonChat = (ImageButton) rootView.findViewById(id);
			if (imageButtonChat == null) {
				break lookup;
			}
			id = R.id.imageViewMeetingUserAvatar;
			ImageView imageViewMeetingUserAvatar = (ImageView) rootView.findViewById(id);
			if (imageViewMeetingUserAvatar == null) {
				break lookup;
			}
			id = R.id.locationText;
			TextView locationText = (TextView) rootView.findViewById(id);
			if (locationText == null) {
				break lookup;
			}
			id = R.id.placeImage;
			ImageView placeImage = (ImageView) rootView.findViewById(id);
			if (placeImage == null) {
				break lookup;
			}
			id = R.id.placeNameText;
			TextView placeNameText = (TextView) rootView.findViewById(id);
			if (placeNameText == null) {
				break lookup;
			}
			id = R.id.statusText;
			TextView statusText = (TextView) rootView.findViewById(id);
			if (statusText == null) {
				break lookup;
			}
			id = R.id.textViewMeetingUserDescription;
			TextView textViewMeetingUserDescription = (TextView) rootView.findViewById(id);
			if (textViewMeetingUserDescription == null) {
				break lookup;
			}
			id = R.id.textViewMeetingUserName;
			TextView textViewMeetingUserName = (TextView) rootView.findViewById(id);
			if (textViewMeetingUserName == null) {
				break lookup;
			}
			id = R.id.topicText;
			TextView topicText = (TextView) rootView.findViewById(id);
			if (topicText == null) {
				break lookup;
			}
			// The root cast runs only after all fourteen children are found, so a wrong root type
			// shows up here as a ClassCastException rather than as the missing-view error.
			return new MeetingPreviewBinding((RelativeLayout) rootView, buttonMeetingAccept, buttonMeetingEdit, buttonMeetingReject, contentLayout, dateText, imageButtonChat, imageViewMeetingUserAvatar, locationText, placeImage, placeNameText, statusText, textViewMeetingUserDescription, textViewMeetingUserName, topicText);
		}
		// Example: if statusText and topicText are both absent, the block is left at statusText,
		// so only id/statusText appears in the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
