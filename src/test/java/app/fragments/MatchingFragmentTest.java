/*
 * Exercises the room-mate matching module and checks its effect in the server's stored
 * hotel_matches array. One test logs in as a second user, taps the add button, picks a participant
 * in the user list and checks the new stored row. It then delivers the pick result back and checks
 * that the fragment lists the participant. Another test confirms an existing invitation through
 * its dialog and waits for the stored status to become 1. The third, with the default login,
 * expects the set-your-room prompt and no new row.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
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
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.UserListActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Room-mate matching (module 34, endpoints 86-88): invite a participant picked in UserListActivity; an invited user accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MatchingFragmentTest {
	/**
	 * Login used by the invite test, so that the invite flow can go ahead; the room test below
	 * uses the default login and gets the prompt instead.
	 */
	private static final String MARTA = "marta.lewandowska@example.com", MARTA_PASSWORD = "Pokoj2026!";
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
	public void anInvitationGoesToThePickedParticipant() {
		MainActivity main = Screens.settledMain(MARTA, MARTA_PASSWORD);
		MatchingFragment matching = (MatchingFragment) Screens.openModule(main, 34);
		// Lets the fragment's loading run for a second before the add button is clicked.
		AppSession.idle(java.time.Duration.ofSeconds(1));
		matching.requireView().findViewById(R.id.fabNewMatching).performClick();
		// Keeps the intent the button started, so the list's result can later be handed back to
		// the main activity against this same request.
		Intent pick = Shadows.shadowOf(main).peekNextStartedActivity();
		UserListActivity users = AppSession.waitForActivity(UserListActivity.class, 5);
		Screens.tap(Screens.waitForText(users, "Anna Nowak", 10));
		// Waits for the list to finish before reading the store; the last stored match is then
		// expected to be the new invitation.
		AppSession.idleUntil(users::isFinishing, 10);
		JsonObject sent = matches().get(matches().size() - 1).getAsJsonObject();
		assertEquals(703, sent.get("createdBy").getAsInt());
		assertEquals(101, sent.get("invited").getAsInt());
		// A new invitation starts in status 0; the acceptance test below waits for it to become 1.
		assertEquals(0, sent.get("status").getAsInt());

		// Hands the list's result to the main activity for the captured request, which is what
		// lets the fragment show the invited participant.
		Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(users).getResultIntent());
		Screens.waitForText(matching, "Anna Nowak", 10);
	}

	@Test
	public void theInvitedAccepts() {
		MatchingFragment invitations = (MatchingFragment) Screens.openModule(Screens.settledMain(), 34);
		View row = Screens.waitForText(invitations, "Ola Wisniewska", 10);
		while (row.findViewById(R.id.buttonMatchingConfirm) == null) row = (View) row.getParent();
		row.findViewById(R.id.buttonMatchingConfirm).performClick();
		AppSession.idleUntil(() -> AppSession.shownDialog() != null, 5);
		((androidx.appcompat.app.AlertDialog) AppSession.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The accepted invitation is the first stored match; its status moving from 0 to 1 shows
		// the acceptance reached the server.
		AppSession.idleUntil(() -> matches().get(0).getAsJsonObject().get("status").getAsInt() == 1, 10);
	}

	@Test
	public void withoutARoomNoInvitationIsOffered() {
		MatchingFragment matching = (MatchingFragment) Screens.openModule(Screens.settledMain(), 34);
		AppSession.idle(java.time.Duration.ofSeconds(1));
		matching.requireView().findViewById(R.id.fabNewMatching).performClick();
		AppSession.waitForDialogText("Please set your room on your Profile page!", 5);
		// The store still holds only its single seeded match, so no invitation was sent.
		assertEquals(1, matches().size());
	}

	private JsonArray matches() {
		// Reads under the store's lock and returns a deep copy, so the test inspects a snapshot
		// while the server may still be writing to the array.
		synchronized (server.store) {
			return server.store.conference("optometry-2026").getAsJsonArray("hotel_matches").deepCopy();
		}
	}
}
