/*
 * Tests for the business-card module 26. setUp starts the server, signs in, opens the module and
 * waits until the received card's holder name shows. Each test then acts through the card list, a
 * ProfileActivity or the BusinessCardActivity form. It checks the result in the server store,
 * reading the "business_cards" array through stored() or a user record. Every question the app
 * asks is answered through confirm, which waits for the ConfirmDialogFragment tagged
 * "MessageDialog" and presses its positive button.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ConfirmDialogFragment;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.BusinessCardActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;
import server.ConferenceServer;

/** Business cards (module 26): received cards (70), one's own sent (74) and a received one deleted (75); BusinessCardActivity edits and copies one's own. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardFragmentTest {
	private ConferenceServer server;
	private MainActivity main;
	/**
	 * Set in setUp from the module opened in main; every test starts from this loaded list.
	 */
	private BusinessCardFragment cards;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
		cards = (BusinessCardFragment) AppSession.openModule(main, 26);
		// Waiting for the card's text ensures rows exist before a test taps into the list.
		AppSession.idleUntil(() -> AppSession.texts(cards.getView()).contains("Jan Kowalski"), 20);
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	/** Answers "yes" to the question the action asked (not to the main screen's own public-profile question). */
	private static void confirm(FragmentActivity activity) {
		// instanceof is false while no fragment has the tag, so an absent dialog keeps the wait
		// going for up to 5 seconds.
		AppSession.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MessageDialog") instanceof ConfirmDialogFragment, 5);
		ConfirmDialogFragment dialog = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MessageDialog");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private JsonArray stored() {
		// Returns the server's live array for the conference, in insertion order. Index 0 is the
		// seeded received card and index 1 the card a test sends.
		return server.store.conference("optometry-2026").getAsJsonArray("business_cards");
	}

	@Test
	public void aReceivedCardIsDeleted() {
		// The half-second idle lets the list lay out rows, since getChildAt(0) returns null when
		// no child exists yet.
		AppSession.idle(java.time.Duration.ofMillis(500));
		cards.getBoundData().recyclerView.getChildAt(0).findViewById(pl.mkonferencja.optometria.R.id.imageButtonDelete).performClick();
		confirm(main);
		// Deletion keeps the row on the server and sets its status to "d".
		AppSession.idleUntil(() -> "d".equals(stored().get(0).getAsJsonObject().get("status").getAsString()), 20);
		String empty = cards.getString(pl.mkonferencja.optometria.R.string.empty);
		// The string resource R.string.empty is expected once no card remains.
		AppSession.idleUntil(() -> AppSession.texts(cards.getView()).contains(empty), 20);
		// with no card left, editing one's own still opens the form
		cards.getBoundData().buttonEdit.performClick();
		AppSession.waitForActivity(BusinessCardActivity.class, 5);
	}

	/** Ewa's profile, its card button and the confirmation: the user's card goes to her. */
	private ProfileActivity sendToEwa() {
		Intent open = new Intent(main, ProfileActivity.class);
		// Participant 103 is read from the local database and passed as the "object" extra the
		// profile screen opens with.
		open.putExtra("object", DatabaseHelper.getParticipant(main, 103));
		ProfileActivity profile = (ProfileActivity) AppSession.start(open);
		profile.binding.fabNewCard.performClick();
		// The question belongs to the profile screen, so confirm looks in that activity's fragment
		// manager, not main's.
		confirm(profile);
		return profile;
	}

	@Test
	public void ownCardIsSentFromAProfile() {
		sendToEwa();
		// Two rows means the seeded card plus the one just sent.
		AppSession.idleUntil(() -> stored().size() == 2, 20);
		JsonObject sent = stored().get(1).getAsJsonObject();
		// owner is the recipient (103); participantId is the signed-in user (101) whose card was
		// handed over.
		assertEquals(103, sent.get("owner").getAsInt());
		assertEquals(101, sent.get("participantId").getAsInt());
	}

	@Test
	public void aCardAlreadyHandedOverIsNotSentAgain() {
		sendToEwa();
		AppSession.idleUntil(() -> stored().size() == 2, 20);
		// A second send opens a fresh ProfileActivity. The app must answer with the already-sent
		// alert, and the store must stay at two rows.
		ProfileActivity again = sendToEwa();
		String already = again.getString(pl.mkonferencja.optometria.R.string.alert_business_card_already_send);
		AppSession.idleUntil(() -> AppSession.texts(again.getWindow().getDecorView()).contains(already), 20);
		assertEquals(2, stored().size());
	}

	@Test
	public void ownCardIsEditedAndCopied() {
		cards.getBoundData().buttonEdit.performClick();
		BusinessCardActivity form = AppSession.waitForActivity(BusinessCardActivity.class, 5);
		assertEquals("Anna", form.binding.editTextUserName.getText().toString());
		// Clearing the surname and pressing Copy must refill it from the user's own data.
		form.binding.editTextUserSurname.setText("");
		form.binding.buttonCopy.performClick();
		assertEquals("Nowak", form.binding.editTextUserSurname.getText().toString());
		form.binding.editTextUserCompany.setText("Bright Eyes Optics");
		form.binding.buttonSave.performClick();
		// Saving updates the company on server user 101; the test polls for up to 20 seconds until
		// it appears.
		AppSession.idleUntil(() -> "Bright Eyes Optics".equals(server.store.user(101).get("company").getAsString()), 20);
		assertFalse(form.binding.editTextUserCompany.getText().toString().isEmpty());
	}
}
