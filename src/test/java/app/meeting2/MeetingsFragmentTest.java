/*
 * Tests the meetings module against seeded meetings, which upcoming first moves forward in time.
 * One test waits for a meeting time to appear in the list. The other turns on reminders through
 * the menu and sees one alarm scheduled. It then marks the meeting removed on the server and
 * refreshes until the alarm is gone. tearDown settles AppSession before it stops the server.
 */
package app.meeting2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneId;

import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Meetings (module 23): the user's meetings by day, state and time zone (69). */
@RunWith(RobolectricTestRunner.class)
public class MeetingsFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	/** Moves the event's meeting days (and the meetings in them) to start a week from today, so they are still ahead. */
	public static void upcoming(ConferenceServer server) {
		JsonObject conference = server.store.conference("optometry-2026");
		JsonObject config = conference.getAsJsonObject("config");
		LocalDate from = LocalDate.parse(config.get("meeting_date_from").getAsString());
		// Today is taken in the Europe/Warsaw zone, not the JVM's default zone.
		LocalDate start = LocalDate.now(ZoneId.of("Europe/Warsaw")).plusDays(7);
		// The shift is the whole days between the stored first day and the new start, times 86400
		// seconds. For example, a first day three days before the new start moves every when and
		// when_until by 259200, so the meetings keep their offset from the first day.
		long shift = (start.toEpochDay() - from.toEpochDay()) * 86400;
		config.addProperty("meeting_date_from", start.toString());
		// The meeting window covers three days, from the new start to two days after it.
		config.addProperty("meeting_date_to", start.plusDays(2).toString());
		for (JsonElement e : conference.getAsJsonArray("meetings")) {
			JsonObject m = e.getAsJsonObject();
			m.addProperty("when", m.get("when").getAsLong() + shift);
			m.addProperty("when_until", m.get("when_until").getAsLong() + shift);
		}
	}

	@Test
	public void listsTheMeetingsOfTheDayInTheEventsTimeZone() {
		upcoming(server);
		MeetingsFragment meetings = (MeetingsFragment) AppSession.openModule(AppSession.loginToMain(), 23);
		AppSession.idleUntil(() -> AppSession.texts(meetings.getView()).contains("09:00 - 09:30"), 20);
	}

	@Test
	public void aMeetingRemovedOnTheServerLosesItsReminder() {
		upcoming(server);
		JsonObject meeting = server.store.conference("optometry-2026").getAsJsonArray("meetings").get(0).getAsJsonObject();
		meeting.addProperty("meeting_status", 1);
		MeetingsFragment meetings = (MeetingsFragment) AppSession.openModule(AppSession.loginToMain(), 23);
		AppSession.idleUntil(() -> AppSession.texts(meetings.getView()).contains("09:00 - 09:30"), 20);
		// The reminder menu item is handed straight to the fragment, with no toolbar involved, and
		// exactly one alarm must follow.
		meetings.onOptionsItemSelected(new RoboMenuItem(R.id.nav_notifi_meeting));
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) meetings.requireContext().getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The removal is shown on the server record as status d with a raised version.
		// refreshMeetings then fetches the record, and the test waits until no alarm remains.
		meeting.addProperty("status", "d");
		meeting.addProperty("version", meeting.get("version").getAsInt() + 1);
		meetings.refreshMeetings();
		AppSession.idleUntil(() -> alarms.getScheduledAlarms().isEmpty(), 20);
	}
}
