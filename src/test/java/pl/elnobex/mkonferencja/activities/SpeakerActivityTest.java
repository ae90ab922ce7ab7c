/*
 * Opens the speakers module on a settled main screen, taps a speaker's name and works in
 * SpeakerActivity. One test marks a speaker's session as a favourite and finds it in the agenda's
 * own view; another sends a business card and polls the server's business_cards until it appears;
 * the third checks the intents the contact buttons start. tapped drains the started intents before
 * a click, so it returns only the one the click starts. card searches the store under its lock.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import host.AppSession;
import host.Screens;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Speakers (module 6): the list, a speaker's sessions, a session made a favourite there, and the business card sent to the speaker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SpeakerActivityTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static SpeakerActivity openSpeaker(MainActivity main, String name) {
		Screens.openModule(main, 6);
		Screens.tapText(main, name, 15);
		return AppSession.waitForActivity(SpeakerActivity.class, 10);
	}

	@Test
	public void speakerShowsTheirSessionsAndAFavouriteGoesToMyAgenda() {
		MainActivity main = Screens.settledMain();
		SpeakerActivity speaker = openSpeaker(main, "Ewa Lis");
		View session = Screens.waitForText(speaker, "Opening lecture", 10);
		while (session.findViewById(R.id.chbFavorite) == null) session = (View) session.getParent();
		session.findViewById(R.id.chbFavorite).performClick();
		// Lets the favourite be saved before returning to the main screen.
		AppSession.idle(java.time.Duration.ofSeconds(1));
		Screens.finishTo(speaker, main);

		Screens.openModule(main, 3);
		Screens.tapText(main, "14.05", 15);
		// The menu item switches the day's agenda to the user's own, where the new favourite must
		// appear with fitting scleral lenses.
		Shadows.shadowOf(main).clickMenuItem(R.id.nav_agenda);
		Screens.waitForText(main, "Opening lecture", 10);
		Screens.waitForText(main, "fitting scleral lenses", 5);
	}

	@Test
	public void businessCardGoesToTheSpeaker() {
		SpeakerActivity speaker = openSpeaker(Screens.settledMain(), "Jan Kowalski");
		Screens.waitForText(speaker, "orthokeratology", 10);
		speaker.binding.fabNewCard.performClick();
		// The card button opens a dialog; its positive button sends the card.
		AppSession.idleUntil(() -> AppSession.shownDialog() != null, 5);
		((androidx.appcompat.app.AlertDialog) AppSession.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls until the server stores a card with owner 102 and participantId 101.
		AppSession.idleUntil(() -> card(102, 101) != null, 10);
	}

	@Test
	public void contactButtonsWriteToTheSpeakerAndOpenTheirPages() {
		SpeakerActivity speaker = openSpeaker(Screens.settledMain(), "Jan Kowalski");
		Screens.waitForText(speaker, "orthokeratology", 10);
		Intent mail = tapped(speaker.binding.imageButtonEmail);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The address is the scheme-specific part of the mailto data.
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("jan.kowalski@example.com", mail.getData().getSchemeSpecificPart());
		assertEquals("tel:+48500100200", tapped(speaker.binding.imageButtonPhoneNumber).getDataString());
		View[] buttons = {speaker.binding.imageButtonFacebook, speaker.binding.imageButtonTwitter, speaker.binding.imageButtonLinkedIn,
				speaker.binding.imageButtonYoutube, speaker.binding.imageButtonInstagram, speaker.binding.imageButtonLink};
		String[] pages = {"https://www.facebook.com/jan.kowalski.optometry", "https://twitter.com/jkowalski_opt", "https://www.linkedin.com/in/jan-kowalski-optometry",
				"https://www.youtube.com/@jkowalski-vision", "https://www.instagram.com/jk.vision", "http://jk-vision.example"};
		// Buttons and pages are paired by index; the last one, the link button, opens a plain http
		// page.
		for (int i = 0; i < buttons.length; i++) assertEquals(pages[i], tapped(buttons[i]).getDataString());
	}

	/** The intent a tap on the button starts (earlier ones are skipped). */
	public static Intent tapped(View button) {
		while (AppSession.nextStarted() != null) ;
		// The loop above emptied the queue, so the intent returned is the first one this click
		// started, or null if it started none.
		button.performClick();
		return AppSession.nextStarted();
	}

	private JsonObject card(int owner, int participant) {
		// Reads business_cards while holding the store's lock.
		synchronized (server.store) {
			for (JsonElement e : server.store.conference("optometry-2026").getAsJsonArray("business_cards")) {
				JsonObject c = e.getAsJsonObject();
				// The first card matching both owner and participant is returned; null if none,
				// which keeps the caller polling.
				if (c.get("owner").getAsInt() == owner && c.get("participantId").getAsInt() == participant) return c;
			}
			return null;
		}
	}
}
