/*
 * Tests the own-profile screen, reached through the edit button in the navigation drawer header
 * after the default sign-in. setUp opens that screen and also takes the signed-in user's record
 * from the server store. The tests poll that same JsonObject, so they depend on the server
 * updating the record in place. Each test works the profile's fields, dialogs, options menu or
 * photo chooser, then waits for a confirmation text or for the change to appear in the record.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.base.ConfirmDialogFragment;
import app.dialog.ChangePasswordDialog;
import app.dialog.ChoiceListDialog;
import app.model.Badge;
import host.AppSession;
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;
import talrolia.ChooserSheet;

/** Own profile: UserActivity from the drawer header edits the profile, the public switch, tags and the password. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
	private ConferenceServer server;
	private UserActivity profile;
	/**
	 * The server-side record of the signed-in user; the assertions read it.
	 */
	private JsonObject anna;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		MainActivity main = AppSession.loginToMain();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof NavigationDrawerFragment drawer) drawer.getBoundData().imageButtonEditUser.performClick();
		profile = AppSession.waitForActivity(UserActivity.class, 10);
		// Looked up by the login the app signed in with, so this is the record the profile screen
		// edits.
		anna = server.store.userByLogin(AppSession.EMAIL);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes a string resource id and waits until the profile window shows that text.
	 */
	private void waitForText(int text) {
		String wanted = profile.getString(text);
		AppSession.idleUntil(() -> AppSession.texts(profile.getWindow().getDecorView()).contains(wanted), 20);
	}

	/**
	 * Presses one AlertDialog button of a DialogFragment, such as DialogInterface.BUTTON_POSITIVE;
	 * the cast holds only for fragments that build an AlertDialog.
	 */
	private static void press(DialogFragment dialog, int button) {
		((AlertDialog) dialog.getDialog()).getButton(button).performClick();
	}

	@Test
	public void savedFieldsReachServer() {
		profile.binding.editTextUserCompany.setText("Lens Lab");
		profile.binding.editTextUserTitle.setText("Head optometrist");
		profile.binding.editTextUserLinkedin.setText("anna-nowak-optometry");
		// After the edits the save button must be visible, because the click below acts on it.
		assertEquals(View.VISIBLE, profile.binding.buttonChangeUser.getVisibility());
		profile.binding.buttonChangeUser.performClick();
		waitForText(R.string.alert_user_data_changed);
		// The values are read right after the success message, so the server must have saved them
		// before the app showed it.
		assertEquals("Lens Lab", anna.get("company").getAsString());
		assertEquals("Head optometrist", anna.get("title").getAsString());
		assertEquals("anna-nowak-optometry", anna.get("socialLinkedin").getAsString());
	}

	@Test
	public void hidingProfileMakesItPrivate() {
		profile.binding.buttonHideProfile.performClick();
		press(AppSession.waitForDialog(profile, ConfirmDialogFragment.class, 5), DialogInterface.BUTTON_POSITIVE);
		// isPublic turns false on the stored record once the confirmed hide request has been
		// handled.
		AppSession.idleUntil(() -> !anna.get("isPublic").getAsBoolean(), 20);
	}

	@Test
	public void chosenTagsAreSaved() {
		// Waits until the profile has loaded its one existing tag, so the dialog starts from that
		// selection.
		AppSession.idleUntil(() -> profile.tags.length() == 1, 20);
		profile.binding.buttonSetTags.performClick();
		ChoiceListDialog tags = AppSession.waitForDialog(profile, ChoiceListDialog.class, 5);
		ListView list = AppSession.find(tags.getDialog().getWindow().getDecorView(), ListView.class);
		// Only the row whose Badge id is 2 is clicked; getView builds a row view for that position
		// and the click runs on it.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Badge) list.getAdapter().getItem(i)).id == 2) list.getAdapter().getView(i, null, list).performClick();
		press(tags, DialogInterface.BUTTON_POSITIVE);
		// Compared as the serialized array, so order and contents must both match: the existing
		// tag 1, then the added tag 2.
		AppSession.idleUntil(() -> anna.getAsJsonArray("tags").toString().equals("[1,2]"), 20);
	}

	private ChangePasswordDialog changePassword(String current, String fresh) {
		// Robolectric's shadow fires the options-menu item as if it were picked from the menu.
		Shadows.shadowOf(profile).clickMenuItem(R.id.action_change_password);
		ChangePasswordDialog dialog = AppSession.waitForDialog(profile, ChangePasswordDialog.class, 5);
		dialog.oldPassword.setText(current);
		dialog.newPassword.setText(fresh);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Returned to the caller, although both password tests ignore it.
		return dialog;
	}

	@Test
	public void passwordChangeFromMenu() {
		changePassword(AppSession.PASSWORD, "Soczewki-2027");
		// Passes once the stored record holds the new password.
		AppSession.idleUntil(() -> anna.get("password").getAsString().equals("Soczewki-2027"), 20);
	}

	@Test
	public void wrongCurrentPasswordIsRefused() {
		changePassword("Niepoprawne-1", "Soczewki-2027");
		waitForText(R.string.error_invalid_old_password);
		// Checked after the error text shows, so the refused change must have left the stored
		// password unchanged.
		assertEquals(AppSession.PASSWORD, anna.get("password").getAsString());
	}

	@Test
	public void pickedPhotoIsUploaded() throws Exception {
		profile.binding.imageViewUserAvatar.performClick();
		ChooserSheet sheet = AppSession.waitForDialog(profile, ChooserSheet.class, 5);
		// The gallery row starts the picker activity that returnPickedPhoto then answers.
		sheet.getDialog().findViewById(R.id.linearGalleryPhoto).performClick();
		returnPickedPhoto();
		// A picked photo counts as an unsaved change, so the save button must appear before it is
		// clicked.
		AppSession.idleUntil(() -> profile.binding.buttonChangeUser.getVisibility() == View.VISIBLE, 10);
		profile.binding.buttonChangeUser.performClick();
		waitForText(R.string.alert_user_data_changed);
		String photo = anna.get("photo").getAsString();
		assertTrue(photo.startsWith("https://events-api.example/uploads/") && photo.endsWith(".jpeg"));
		// The file name after the last slash must be a key in the server's upload store, so the
		// saved URL names bytes that were really uploaded.
		assertTrue(server.store.uploads.containsKey(photo.substring(photo.lastIndexOf('/') + 1)));
	}

	@Test
	public void photoPickedAfterClearingIsKept() throws Exception {
		profile.binding.imageViewUserAvatar.performClick();
		ChooserSheet cleared = AppSession.waitForDialog(profile, ChooserSheet.class, 5);
		cleared.getDialog().findViewById(R.id.linearClearPhoto).performClick();
		// Waits for the cleared sheet to detach, so the next avatar click opens a new sheet and
		// not this one.
		AppSession.idleUntil(() -> !cleared.isAdded(), 5);
		// Kept so that an identity check shows when the picked image has replaced the cleared
		// placeholder.
		android.graphics.drawable.Drawable placeholder = profile.binding.imageViewUserAvatar.getDrawable();
		profile.binding.imageViewUserAvatar.performClick();
		AppSession.waitForDialog(profile, ChooserSheet.class, 5).getDialog().findViewById(R.id.linearGalleryPhoto).performClick();
		returnPickedPhoto();
		AppSession.idleUntil(() -> profile.binding.imageViewUserAvatar.getDrawable() != placeholder, 10);
		profile.binding.buttonChangeUser.performClick();
		waitForText(R.string.alert_user_data_changed);
		// The photo picked after clearing, not the cleared state, is what gets saved.
		assertTrue(anna.get("photo").getAsString().endsWith(".jpeg"));
	}

	/** Answers the gallery picker the profile just opened with a small JPEG, as a user picking a photo does. */
	private void returnPickedPhoto() throws java.io.IOException {
		// The file is written to the profile's cache dir so that a file Uri can point at it.
		java.io.File picked = new java.io.File(profile.getCacheDir(), "picked.jpeg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
			// An 80 by 60 ARGB bitmap compressed to JPEG at quality 90 makes a small but valid
			// image file.
			android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Takes the activity the profile started for a result, which has to be the gallery picker,
		// and answers it with RESULT_OK and the file's Uri.
		android.content.Intent pick = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(profile).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
	}
}
