package app.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds every control of a large form. Save, cancel, edit and delete are MaterialButtons, close is
 * a plain Button, and seven ImageButtons follow.
 */
public final class FormScreenBinding  {
	public final MaterialButton saveButton;

	public final MaterialButton cancelButton;

	public final MaterialButton editButton;

	public final MaterialButton deleteButton;

	public final Button closeButton;

	public final ImageButton photoButton;

	public final ImageButton cameraButton;

	public final ImageButton galleryButton;

	public final ImageButton clearButton;

	public final ImageButton rotateButton;

	public final ImageButton zoomButton;

	public final ImageButton shareButton;

	/**
	 * Sixteen TextInputEditText fields follow; they share one type, so the compiler cannot catch a
	 * mis-ordered argument.
	 */
	public final TextInputEditText nameField;

	public final TextInputEditText surnameField;

	public final TextInputEditText emailField;

	public final TextInputEditText phoneField;

	public final TextInputEditText cityField;

	public final TextInputEditText streetField;

	public final TextInputEditText houseField;

	public final TextInputEditText apartmentField;

	public final TextInputEditText postalField;

	public final TextInputEditText countryField;

	public final TextInputEditText noteField;

	public final TextInputEditText searchField;

	public final TextInputEditText titleField;

	public final TextInputEditText descriptionField;

	public final TextInputEditText dateField;

	public final TextInputEditText timeField;

	public final ShapeableImageView avatarView;

	public final LinearLayout topSection;

	public final LinearLayout middleSection;

	public final LinearLayout bottomSection;

	/**
	 * statusView, errorView and hintView are all TextViews, so their order also goes unchecked.
	 */
	public final TextView statusView;

	public final TextView errorView;

	public final TextView hintView;

	/**
	 * The arguments after rootView are assigned positionally; keep this signature and every
	 * caller's argument list in the same order when adding or removing a field.
	 */
	/** The same view as {@link #saveButton}, under the name the profile screen uses. */
	public final MaterialButton buttonChangeUser;

	/** The same view as {@link #cancelButton}, under the name the profile screen uses. */
	public final MaterialButton buttonHideProfile;

	/** The same view as {@link #editButton}, under the name the profile screen uses. */
	public final MaterialButton buttonLogout;

	/** The same view as {@link #deleteButton}, under the name the profile screen uses. */
	public final MaterialButton buttonRodo;

	/** The same view as {@link #closeButton}, under the name the profile screen uses. */
	public final Button buttonSetTags;

	/** The same view as {@link #photoButton}, under the name the profile screen uses. */
	public final ImageButton buttonTestE;

	/** The same view as {@link #cameraButton}, under the name the profile screen uses. */
	public final ImageButton buttonTestFb;

	/** The same view as {@link #galleryButton}, under the name the profile screen uses. */
	public final ImageButton buttonTestI;

	/** The same view as {@link #clearButton}, under the name the profile screen uses. */
	public final ImageButton buttonTestLi;

	/** The same view as {@link #rotateButton}, under the name the profile screen uses. */
	public final ImageButton buttonTestTw;

	/** The same view as {@link #zoomButton}, under the name the profile screen uses. */
	public final ImageButton buttonTestX;

	/** The same view as {@link #shareButton}, under the name the profile screen uses. */
	public final ImageButton buttonTestYT;

	/** The same view as {@link #nameField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserBio;

	/** The same view as {@link #surnameField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserCompany;

	/** The same view as {@link #emailField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserEmail;

	/** The same view as {@link #phoneField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserEndomondo;

	/** The same view as {@link #cityField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserFacebook;

	/** The same view as {@link #streetField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserInstagram;

	/** The same view as {@link #houseField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserLinkedin;

	/** The same view as {@link #apartmentField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserName;

	/** The same view as {@link #postalField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserNick;

	/** The same view as {@link #countryField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserNip;

	/** The same view as {@link #noteField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserPhoneNumber;

	/** The same view as {@link #searchField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserSurname;

	/** The same view as {@link #titleField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserTitle;

	/** The same view as {@link #descriptionField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserTwitter;

	/** The same view as {@link #dateField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserXing;

	/** The same view as {@link #timeField}, under the name the profile screen uses. */
	public final TextInputEditText editTextUserYoutube;

	/** The same view as {@link #avatarView}, under the name the profile screen uses. */
	public final ShapeableImageView imageViewUserAvatar;

	/** The same view as {@link #topSection}, under the name the profile screen uses. */
	public final LinearLayout linearLayoutSit;

	/** The same view as {@link #middleSection}, under the name the profile screen uses. */
	public final LinearLayout linearLayoutTable;

	/** The same view as {@link #bottomSection}, under the name the profile screen uses. */
	public final LinearLayout linearLayoutTags;

	/** The same view as {@link #statusView}, under the name the profile screen uses. */
	public final TextView textViewActiveTags;

	/** The same view as {@link #errorView}, under the name the profile screen uses. */
	public final TextView textViewSit;

	/** The same view as {@link #hintView}, under the name the profile screen uses. */
	public final TextView textViewTable;

	public FormScreenBinding(RelativeLayout rootView,
			MaterialButton saveButton,
			MaterialButton cancelButton,
			MaterialButton editButton,
			MaterialButton deleteButton,
			Button closeButton, ImageButton photoButton,
			ImageButton cameraButton, ImageButton galleryButton,
			ImageButton clearButton, ImageButton rotateButton,
			ImageButton zoomButton, ImageButton shareButton,
			TextInputEditText nameField, TextInputEditText surnameField,
			TextInputEditText emailField, TextInputEditText phoneField,
			TextInputEditText cityField, TextInputEditText streetField,
			TextInputEditText houseField, TextInputEditText apartmentField,
			TextInputEditText postalField, TextInputEditText countryField,
			TextInputEditText noteField, TextInputEditText searchField,
			TextInputEditText titleField,
			TextInputEditText descriptionField,
			TextInputEditText dateField,
			TextInputEditText timeField,
			ShapeableImageView avatarView, LinearLayout topSection,
			LinearLayout middleSection, LinearLayout bottomSection,
			TextView statusView, TextView errorView,
			TextView hintView) {
		this.saveButton = saveButton;
		this.cancelButton = cancelButton;
		this.editButton = editButton;
		this.deleteButton = deleteButton;
		this.closeButton = closeButton;
		this.photoButton = photoButton;
		this.cameraButton = cameraButton;
		this.galleryButton = galleryButton;
		this.clearButton = clearButton;
		this.rotateButton = rotateButton;
		this.zoomButton = zoomButton;
		this.shareButton = shareButton;
		this.nameField = nameField;
		this.surnameField = surnameField;
		this.emailField = emailField;
		this.phoneField = phoneField;
		this.cityField = cityField;
		this.streetField = streetField;
		this.houseField = houseField;
		this.apartmentField = apartmentField;
		this.postalField = postalField;
		this.countryField = countryField;
		this.noteField = noteField;
		this.searchField = searchField;
		this.titleField = titleField;
		this.descriptionField = descriptionField;
		this.dateField = dateField;
		this.timeField = timeField;
		this.avatarView = avatarView;
		this.topSection = topSection;
		this.middleSection = middleSection;
		this.bottomSection = bottomSection;
		this.statusView = statusView;
		this.errorView = errorView;
		this.hintView = hintView;
		this.buttonChangeUser = saveButton;
		this.buttonHideProfile = cancelButton;
		this.buttonLogout = editButton;
		this.buttonRodo = deleteButton;
		this.buttonSetTags = closeButton;
		this.buttonTestE = photoButton;
		this.buttonTestFb = cameraButton;
		this.buttonTestI = galleryButton;
		this.buttonTestLi = clearButton;
		this.buttonTestTw = rotateButton;
		this.buttonTestX = zoomButton;
		this.buttonTestYT = shareButton;
		this.editTextUserBio = nameField;
		this.editTextUserCompany = surnameField;
		this.editTextUserEmail = emailField;
		this.editTextUserEndomondo = phoneField;
		this.editTextUserFacebook = cityField;
		this.editTextUserInstagram = streetField;
		this.editTextUserLinkedin = houseField;
		this.editTextUserName = apartmentField;
		this.editTextUserNick = postalField;
		this.editTextUserNip = countryField;
		this.editTextUserPhoneNumber = noteField;
		this.editTextUserSurname = searchField;
		this.editTextUserTitle = titleField;
		this.editTextUserTwitter = descriptionField;
		this.editTextUserXing = dateField;
		this.editTextUserYoutube = timeField;
		this.imageViewUserAvatar = avatarView;
		this.linearLayoutSit = topSection;
		this.linearLayoutTable = middleSection;
		this.linearLayoutTags = bottomSection;
		this.textViewActiveTags = statusView;
		this.textViewSit = errorView;
		this.textViewTable = hintView;
	}
}
