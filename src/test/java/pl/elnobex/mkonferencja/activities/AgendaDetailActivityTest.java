/*
 * Drives the session detail screen against the test conference server. Each test signs in, opens
 * the agenda from the drawer, taps a day and a session title, and waits for AgendaDetailActivity.
 * Results are checked both on screen and in the server's store. Ratings live in the conference's
 * agenda_rates, and sign-ups live in each user's myAgendaItems keyed by conference.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dialog.RateDialogFragment;
import host.AppSession;
import host.Screens;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Session detail (speakers, materials), rating a session (42) and signing up for its places (43). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AgendaDetailActivityTest {
	/**
	 * The sign-up tests read this account's sign-ups as user 702 in the store.
	 */
	static final String SPEAKER = "piotr.zielinski@example.com", SPEAKER_PASSWORD = "Prelegent2026!";
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Signs in, opens the agenda from the drawer and taps the session. */
	static AgendaDetailActivity openSession(String email, String password, String day, String title) {
		MainActivity main = Screens.settledMain(email, password);
		// The tests open the agenda as module type 3. The day and title are then matched as
		// substrings of visible texts, waiting up to 15 s each while the agenda loads after the
		// start-up sync.
		Screens.openModule(main, 3);
		Screens.tapText(main, day, 15);
		Screens.tapText(main, title, 15);
		return AppSession.waitForActivity(AgendaDetailActivity.class, 10);
	}

	@Test
	public void detailShowsSpeakersAndMaterials() {
		AgendaDetailActivity detail = openSession(AppSession.EMAIL, AppSession.PASSWORD, "14.05", "fitting scleral lenses");
		Screens.waitForText(detail, "Jan Kowalski", 10);
		Screens.waitForText(detail, "Workshop handout", 10);
		Screens.waitForText(detail, "Room 2", 1);
	}

	@Test
	public void ratingIsSentWithTheComment() {
		AgendaDetailActivity detail = openSession(AppSession.EMAIL, AppSession.PASSWORD, "14.05", "Opening lecture");
		detail.binding.buttonRate.performClick();
		RateDialogFragment rate = AppSession.waitForDialog(detail, RateDialogFragment.class, 5);
		AlertDialog dialog = (AlertDialog) rate.getDialog();
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) dialog.findViewById(R.id.editTextRateComment)).setText("Clear slides");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// rates() returns a locked copy, so each poll sees a whole snapshot while the server
		// writes from its own thread.
		AppSession.idleUntil(() -> rates().size() == 1, 10);
		JsonObject row = rates().get(0).getAsJsonObject();
		assertEquals(1, row.get("agendaItemId").getAsInt());
		// 101 is the default account's user id in the store, and session 1 is "Opening lecture".
		assertEquals(101, row.get("userId").getAsInt());
		assertEquals(4, row.get("rate").getAsInt());
		assertEquals("Clear slides", row.get("comment").getAsString());
		Screens.waitForText(detail, "4", 5);
	}

	@Test
	public void signUpTakesAPlace() {
		AgendaDetailActivity detail = openSession(SPEAKER, SPEAKER_PASSWORD, "15.05", "orthokeratology");
		// "1/2" is the places counter before signing up: one of two places is taken.
		Screens.waitForText(detail, "1/2", 5);
		detail.binding.buttonRegister.performClick();
		AppSession.idleUntil(() -> AppSession.shownDialog() != null, 5);
		((AlertDialog) AppSession.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// JsonArray.contains compares elements with equals, so the id is wrapped as a
		// JsonPrimitive to match the stored number.
		AppSession.idleUntil(() -> myAgendaItems(702).contains(new com.google.gson.JsonPrimitive(703)), 10);
		AppSession.idleUntil(() -> !detail.binding.buttonRegister.isEnabled(), 10);
	}

	@Test
	public void aFullSessionRefusesTheSignUp() {
		AgendaDetailActivity detail = openSession(SPEAKER, SPEAKER_PASSWORD, "15.05", "orthokeratology");
		// Another participant takes the last place after the app's last sync.
		myAgendaItems(101).add(703);
		detail.binding.buttonRegister.performClick();
		AppSession.idleUntil(() -> AppSession.shownDialog() != null, 5);
		((AlertDialog) AppSession.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitForText(detail, detail.getString(R.string.error_no_free_place_agenda), 10);
		// After the refusal, the speaker's own list must still lack the session.
		assertFalse(myAgendaItems(702).contains(new com.google.gson.JsonPrimitive(703)));
	}

	private JsonArray rates() {
		// Locks the store and deep-copies the array, so callers read it outside the lock. A
		// missing key reads as an empty array, so size checks work before the first rating.
		synchronized (server.store) {
			JsonElement rates = server.store.conference("optometry-2026").get("agenda_rates");
			return rates == null ? new JsonArray() : rates.getAsJsonArray().deepCopy();
		}
	}

	private JsonArray myAgendaItems(int userId) {
		JsonObject all = server.store.user(userId).getAsJsonObject("myAgendaItems");
		// Creates an empty list for the conference when absent, which changes the store, so
		// callers can add to it or test membership.
		if (!all.has("optometry-2026")) all.add("optometry-2026", new JsonArray());
		return all.getAsJsonArray("optometry-2026");
	}
}
