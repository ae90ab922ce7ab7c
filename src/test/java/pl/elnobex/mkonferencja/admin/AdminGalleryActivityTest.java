/*
 * Tests sending photos to the gallery, opened from the gallery module's new-photo button, and
 * checks the conference's photo_items array in the server store. openFromGallery selects module
 * 10, clicks that button with short idle pauses between the steps and returns the gallery screen;
 * every test uses it. A single photo goes through the chooser sheet and MediaSteps pick and crop,
 * then the send button and a confirm dialog. Several photos at once arrive as one picker result
 * carrying ClipData. The album type tells the admin address, 0, from the participant address, 1.
 */
package pl.elnobex.mkonferencja.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.base.ConfirmDialogFragment;
import host.AppSession;
import host.MediaSteps;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;
import talrolia.ChooserSheet;

/** Photos go to the gallery from the gallery module, one picked and cropped or several at once. */
@RunWith(RobolectricTestRunner.class)
public class AdminGalleryActivityTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * May be null while no photo is stored, so callers count that as 0.
	 */
	private JsonArray photos() {
		return server.store.conference("optometry-2026").getAsJsonArray("photo_items");
	}

	static AdminGalleryActivity openFromGallery(MainActivity main) {
		// Waits until the main screen has loaded module 10 before selecting it.
		AppSession.idleUntil(() -> main.getModule(10) != null, 10);
		main.onItemSelected(main.getModule(10));
		AppSession.idleUntil(() -> main.findViewById(R.id.fabNewPhoto) != null, 5);
		// Fixed half-second pauses give the module view, and later the new activity, time to
		// finish starting before the next step.
		AppSession.idle(java.time.Duration.ofMillis(500));
		main.findViewById(R.id.fabNewPhoto).performClick();
		AdminGalleryActivity gallery = AppSession.waitForActivity(AdminGalleryActivity.class, 10);
		AppSession.idle(java.time.Duration.ofMillis(500));
		return gallery;
	}

	/**
	 * Accepts the confirm dialog that the app shows before it sends.
	 */
	private static void confirm(AdminGalleryActivity gallery) {
		ConfirmDialogFragment confirm = AppSession.waitForDialog(gallery, ConfirmDialogFragment.class, 5);
		((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void photoIsPickedCroppedAndSentWithTitleAndVideoLink() {
		AdminGalleryActivity gallery = openFromGallery(AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!"));
		// Album type 0 is the one the assertion message ties to an admin.
		assertEquals("an admin sends through the admin address", 0, gallery.getAlbumType());
		// Send starts disabled, before any photo is picked.
		assertTrue(!gallery.binding.primaryButton.isEnabled());
		// The cancelButton binding opens the photo chooser sheet on this screen.
		gallery.binding.cancelButton.performClick();
		ChooserSheet sheet = AppSession.waitForDialog(gallery, ChooserSheet.class, 5);
		sheet.getDialog().findViewById(R.id.linearGalleryPhoto).performClick();
		MediaSteps.pick(gallery, MediaSteps.image(gallery.getCacheDir(), "hall.png", 640, 480));
		// Only after pick and crop does the photo count as ready to send.
		MediaSteps.crop(gallery);
		assertTrue("a picked photo can be sent", gallery.binding.primaryButton.isEnabled());
		gallery.binding.descriptionField.setText("Hall A before the opening");
		// The titleField binding takes the video link, stored as video, while descriptionField is
		// stored as title.
		gallery.binding.titleField.setText("https://vimeo.com/12345");
		// The count before sending lets the test find the new photo by index.
		int before = photos() == null ? 0 : photos().size();
		gallery.binding.primaryButton.performClick();
		confirm(gallery);
		AppSession.idleUntil(() -> photos() != null && photos().size() == before + 1, 10);
		AppSession.idleUntil(() -> AppSession.texts(gallery.getWindow().getDecorView()).contains(gallery.getString(R.string.alert_photo_sent)), 5);

		// The new photo sits at index before, right after the photos that already existed.
		JsonObject photo = photos().get(before).getAsJsonObject();
		assertEquals("Hall A before the opening", photo.get("title").getAsString());
		assertEquals("https://vimeo.com/12345", photo.get("video").getAsString());
		assertEquals("the main album", 0, photo.get("photoAlbum").getAsInt());
		// Strips everything up to the last slash, leaving the uploaded file name that keys the
		// upload store.
		String name = photo.get("photo").getAsString().replaceAll(".*/", "");
		assertTrue(server.store.uploads.get(name).length > 0);
	}

	@Test
	public void aChooserLeftOpenClosesWhenTheScreenIsRecreated() {
		AdminGalleryActivity gallery = openFromGallery(AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!"));
		gallery.binding.cancelButton.performClick();
		AppSession.waitForDialog(gallery, ChooserSheet.class, 5);
		// recreate rebuilds the activity as a configuration change does and returns the new
		// instance.
		AdminGalleryActivity again = (AdminGalleryActivity) AppSession.controller(gallery).recreate().get();
		AppSession.idle(java.time.Duration.ofSeconds(1));
		// A sheet still tagged Dialog after recreation fails the test.
		assertNull("no sheet whose rows reach nobody", again.getSupportFragmentManager().findFragmentByTag("Dialog"));
	}

	@Test
	public void participantSendsSeveralPhotosAtOnceThroughTheUserAddress() {
		AdminGalleryActivity gallery = openFromGallery(AppSession.loginToMain());
		// Album type 1 for a participant, against 0 for the admin above.
		assertEquals(1, gallery.getAlbumType());
		// The secondaryButton starts the multi-photo request that MediaSteps.answer then answers.
		gallery.binding.secondaryButton.performClick();
		File one = MediaSteps.image(gallery.getCacheDir(), "one.png", 300, 200), two = MediaSteps.image(gallery.getCacheDir(), "two.png", 200, 300);
		// The two files travel as ClipData items, the form a multi-select picker returns; the
		// empty string is the clip's label.
		ClipData clips = ClipData.newRawUri("", Uri.fromFile(one));
		clips.addItem(new ClipData.Item(Uri.fromFile(two)));
		Intent chosen = new Intent();
		chosen.setClipData(clips);
		int before = photos() == null ? 0 : photos().size();
		MediaSteps.answer(gallery, chosen);
		confirm(gallery);
		// Two picked files must make two stored photos.
		AppSession.idleUntil(() -> photos() != null && photos().size() == before + 2, 10);
		AppSession.idleUntil(() -> AppSession.texts(gallery.getWindow().getDecorView()).contains(gallery.getString(R.string.alert_photo_sent)), 5);
		// Both new photos carry createdBy 101, the account that loginToMain signs in with.
		for (int i = before; i < before + 2; i++) assertEquals(101, photos().get(i).getAsJsonObject().get("createdBy").getAsInt());
	}

	@Test
	public void sendStaysOffUntilAPhotoIsPicked() {
		AdminGalleryActivity gallery = openFromGallery(AppSession.loginToMain());
		gallery.binding.cancelButton.performClick();
		ChooserSheet sheet = AppSession.waitForDialog(gallery, ChooserSheet.class, 5);
		// Clearing without picking a photo must leave send disabled.
		sheet.getDialog().findViewById(R.id.linearClearPhoto).performClick();
		AppSession.idle(java.time.Duration.ofMillis(300));
		assertTrue(!gallery.binding.primaryButton.isEnabled());
	}
}
