/*
 * Tests the participants module on the local server. Two tests open another participant's profile
 * from the directory. One sends a business card through its confirm dialog and checks the store,
 * then checks that the chat and meeting buttons start their activities. The other checks that the
 * e-mail, social and link buttons start intents carrying the profile's address and URLs. The third
 * opens the participants screen for a given id list and searches it, expecting a single match.
 * started polls the queue of started intents, and card scans the stored business cards under the
 * store's lock.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppSession;
import host.Screens;
import pl.elnobex.mkonferencja.activities.ParticipantsActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivityTest;
import server.ConferenceServer;

/** Participants (module 13, endpoint 29): the directory; another participant's profile with its card, chat and meeting actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ParticipantsFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aProfileSendsTheCardAndOpensChatAndMeeting() {
		ParticipantsFragment participants = (ParticipantsFragment) Screens.openModule(Screens.settledMain(), 13);
		Screens.tap(Screens.waitForText(participants, "Marta Lewandowska", 10));
		ProfileActivity profile = AppSession.waitForActivity(ProfileActivity.class, 5);
		// Waits for the profile's details from the server before any button is used.
		Screens.waitForText(profile, "Lens Studio", 10);

		profile.binding.fabNewCard.performClick();
		AppSession.idleUntil(() -> AppSession.shownDialog() != null, 5);
		((androidx.appcompat.app.AlertDialog) AppSession.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls the stored cards until one pairs owner 703 with participant 101, which shows the
		// confirmed card reached the server.
		AppSession.idleUntil(() -> card(703, 101), 10);

		profile.binding.fabNewChat.performClick();
		// Each button's started intent is taken from the queue in turn and checked by its target
		// class name.
		assertEquals("pl.elnobex.mkonferencja.activities.ChatActivity", started().getComponent().getClassName());
		profile.binding.fabNewMeeting.performClick();
		assertEquals("pl.elnobex.mkonferencja.meeting.MeetingActivity", started().getComponent().getClassName());
	}

	@Test
	public void aProfileWritesToTheParticipantAndOpensTheirPages() {
		ParticipantsFragment participants = (ParticipantsFragment) Screens.openModule(Screens.settledMain(), 13);
		Screens.tap(Screens.waitForText(participants, "Marta Lewandowska", 10));
		ProfileActivity profile = AppSession.waitForActivity(ProfileActivity.class, 5);
		Intent mail = SpeakerActivityTest.tapped(profile.binding.imageButtonEmail);
		// The e-mail button must start a SENDTO intent whose scheme-specific part is the
		// participant's address.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("marta.lewandowska@example.com", mail.getData().getSchemeSpecificPart());
		assertEquals("https://www.instagram.com/marta.sportsvision", SpeakerActivityTest.tapped(profile.binding.imageButtonInstagram).getDataString());
		assertEquals("http://lens-studio.example", SpeakerActivityTest.tapped(profile.binding.imageButtonLink).getDataString());
	}

	@Test
	public void searchingALikesListShowsOnlyTheMatchingPeople() {
		ParticipantsFragment all = (ParticipantsFragment) Screens.openModule(Screens.settledMain(), 13);
		Screens.waitForText(all, "Marta Lewandowska", 10);
		// Starts the participants screen with an ids extra holding a JSON array text of three user
		// ids.
		ParticipantsActivity likes = (ParticipantsActivity) AppSession.start(new Intent(all.requireContext(), ParticipantsActivity.class).putExtra("ids", "[101,102,703]"));
		ParticipantsFragment list = likes.getParticipantsFragment();
		// Waits for more than one participant, so that the search has something to narrow.
		AppSession.idleUntil(() -> list.getParticipants() != null && list.getParticipants().size() > 1, 10);
		list.setSearchText("marta");
		// Reloads after the search text is set, so the list is rebuilt with the filter.
		list.loadData();
		AppSession.idle(java.time.Duration.ofSeconds(1));
		// Of the three ids, only user 703 matches the search.
		assertEquals(1, list.getParticipants().size());
		assertEquals(703, list.getParticipants().get(0).id);
	}

	private static Intent started() {
		Intent[] found = new Intent[1];
		// Stores each polled intent from inside the lambda, so the first non-null one ends the
		// wait and is returned. An array holds it because a lambda cannot assign a local variable.
		AppSession.idleUntil(() -> (found[0] = AppSession.nextStarted()) != null, 5);
		return found[0];
	}

	private boolean card(int owner, int participant) {
		// Holds the store's lock while iterating, so the scan does not overlap other code
		// synchronized on the store.
		synchronized (server.store) {
			for (JsonElement e : server.store.conference("optometry-2026").getAsJsonArray("business_cards")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("owner").getAsInt() == owner && c.get("participantId").getAsInt() == participant) return true;
			}
			return false;
		}
	}
}
