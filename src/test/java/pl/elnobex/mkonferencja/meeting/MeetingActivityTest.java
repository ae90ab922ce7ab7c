/*
 * Covers asking for a meeting. Each test starts the server with the meetings
 * MeetingsFragmentTest.upcoming seeds. askFromProfile opens a participant's ProfileActivity with
 * that participant from the local database and taps its meeting button. The first test picks two
 * quarter-hour slots and a place, sends a reason and checks the stored invitation. The second
 * turns on calendar mode and checks which terms are offered. The third sends without a participant
 * and expects a prompt and no new meeting.
 */
package pl.elnobex.mkonferencja.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.meeting2.MeetingsFragment;
import app.meeting2.MeetingsFragmentTest;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;
import server.ConferenceServer;

/** Ask for a meeting: MeetingActivity invites a participant with a reason, a place and a time (71). */
@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		// The seeded meetings must be on the server before login fetches them.
		MeetingsFragmentTest.upcoming(server);
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	/** The participant's profile (as the participants list opens it), then its meeting button. */
	static MeetingActivity askFromProfile(MainActivity main, int participantId) {
		Intent open = new Intent(main, ProfileActivity.class);
		open.putExtra("object", DatabaseHelper.getParticipant(main, participantId));
		ProfileActivity profile = (ProfileActivity) AppSession.start(open);
		profile.binding.fabNewMeeting.performClick();
		MeetingActivity meeting = AppSession.waitForActivity(MeetingActivity.class, 10);
		// Non-null places means the meeting screen has loaded.
		AppSession.idleUntil(() -> meeting.getPlaces() != null, 10);
		return meeting;
	}

	@Test
	public void invitesWithReasonPlaceAndTime() {
		main = AppSession.loginToMain();
		MeetingActivity meeting = askFromProfile(main, 103);
		// the time: two quarter hours picked on the first meeting day
		meeting.binding.cardView.performClick();
		MeetingTimeSlotsActivity slots = AppSession.waitForActivity(MeetingTimeSlotsActivity.class, 10);
		// day is midnight seven days ahead in Warsaw, in epoch seconds. 10:00 is day + 36000 and
		// the second slot, 900 seconds later, is 10:15.
		long day = java.time.LocalDate.now(java.time.ZoneId.of("Europe/Warsaw")).plusDays(7).atStartOfDay(java.time.ZoneId.of("Europe/Warsaw")).toEpochSecond();
		MeetingTimeSlotsActivityTest.tapSlot(slots, day + 10 * 3600);
		MeetingTimeSlotsActivityTest.tapSlot(slots, day + 10 * 3600 + 900);
		slots.binding.buttonSave.performClick();
		AppSession.idleUntil(slots::isFinishing, 5);
		// The slot screen's result is handed to the meeting screen by hand through receiveResult.
		org.robolectric.Shadows.shadowOf(meeting).receiveResult(slots.getIntent(),
				android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(slots).getResultIntent());
		// the place: picked from the list of places
		meeting.binding.pickImageButton.performClick();
		MeetingAddingPlaceActivity place = AppSession.waitForActivity(MeetingAddingPlaceActivity.class, 10);
		AppSession.idleUntil(() -> AppSession.texts(place.getWindow().getDecorView()).contains("Cafe"), 10);
		// Tapping "Cafe" sets the place screen's result, which is passed back the same way. The
		// server records it as place 2.
		AppSession.tap(place.getWindow().getDecorView(), "Cafe");
		org.robolectric.Shadows.shadowOf(meeting).receiveResult(place.getIntent(),
				android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(place).getResultIntent());
		// emailField carries the reason, stored as "why".
		meeting.binding.emailField.setText("Myopia control study");
		meeting.binding.saveButton.performClick();
		AppSession.idleUntil(meeting::isFinishing, 20);
		JsonArray all = server.store.conference("optometry-2026").getAsJsonArray("meetings");
		// The newest meeting is the last entry.
		JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
		assertEquals(103, sent.get("invited").getAsInt());
		assertEquals("Myopia control study", sent.get("why").getAsString());
		assertEquals(2, sent.get("place").getAsInt());
		assertEquals(day + 10 * 3600, sent.get("when").getAsLong());
		// Slots at 10:00 and 10:15 cover 10:00 to 10:30, a span of 1800 seconds.
		assertEquals(30 * 60, sent.get("when_until").getAsInt() - sent.get("when").getAsInt());
	}

	@Test
	public void inCalendarModeTheTermsFreeForBothAreOffered() {
		// meeting_type 1 is set in the config before login, so the app reads it when it loads the
		// conference.
		server.store.conference("optometry-2026").getAsJsonObject("config").addProperty("meeting_type", 1);
		main = AppSession.loginToMain();
		MeetingActivity meeting = askFromProfile(main, 103);
		AppSession.idleUntil(() -> !meeting.getPendingTimeSlots().isEmpty(), 20);
		long day = java.time.LocalDate.now(java.time.ZoneId.of("Europe/Warsaw")).plusDays(7).atStartOfDay(java.time.ZoneId.of("Europe/Warsaw")).toEpochSecond();
		// 9:00 is taken by the user's own meeting with Jan; 9:30 is free for both
		assertTrue(!meeting.getPendingTimeSlots().contains((int) (day + 9 * 3600)));
		assertTrue(meeting.getPendingTimeSlots().contains((int) (day + 9 * 3600 + 1800)));
		assertEquals(30 * 60, meeting.getPendingIndex());
	}

	@Test
	public void withoutAParticipantNothingIsSent() {
		main = AppSession.loginToMain();
		// Starting from the meetings module instead of a profile means no participant is chosen.
		MeetingsFragment meetings = (MeetingsFragment) AppSession.openModule(main, 23);
		meetings.getBoundData().fabNewMeeting.performClick();
		MeetingActivity meeting = AppSession.waitForActivity(MeetingActivity.class, 10);
		meeting.binding.emailField.setText("Hello");
		meeting.binding.saveButton.performClick();
		AppSession.idle(Duration.ofMillis(500));
		// The meetings array still has one entry, so nothing was sent. The screen shows the
		// choose-participant text instead.
		assertEquals(1, server.store.conference("optometry-2026").getAsJsonArray("meetings").size());
		assertTrue(AppSession.texts(meeting.getWindow().getDecorView()).contains(meeting.getString(pl.mkonferencja.optometria.R.string.choose_participant)));
	}
}
