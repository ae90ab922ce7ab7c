/*
 * Opens the seeded invitation from the meetings module's list and answers it through a confirm
 * dialog, then checks meeting_status on the server. After rejecting it should be 3, after
 * accepting 1. Accepting must also lead to a reminder alarm, whose trigger time is checked against
 * the meeting's start.
 */
package pl.elnobex.mkonferencja.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.meeting2.MeetingsFragment;
import app.meeting2.MeetingsFragmentTest;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Answer a meeting: MeetingPreviewActivity accepts it (73) and sets the reminder alarm. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPreviewActivityTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		MeetingsFragmentTest.upcoming(server);
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	/** The meetings module with reminders on, then the invitation from Jan opened from the day's list. */
	private MeetingPreviewActivity openInvitation(MainActivity main) {
		MeetingsFragment meetings = (MeetingsFragment) AppSession.openModule(main, 23);
		// The menu item is clicked before the invitation is opened, because the accept test
		// expects an alarm afterwards.
		Shadows.shadowOf(main).clickMenuItem(pl.mkonferencja.optometria.R.id.nav_notifi_meeting);
		AppSession.idleUntil(() -> AppSession.texts(meetings.getView()).contains("09:00 - 09:30"), 20);
		AppSession.tap(meetings.getView(), "09:00 - 09:30");
		MeetingPreviewActivity preview = AppSession.waitForActivity(MeetingPreviewActivity.class, 10);
		// A second's idle lets the preview load its meeting before a test taps its buttons.
		AppSession.idle(java.time.Duration.ofSeconds(1));
		return preview;
	}

	private static void confirm(MeetingPreviewActivity preview) {
		// Clicks the confirm dialog's positive button and waits for the preview to finish, which
		// is when the answer has been handled.
		androidx.fragment.app.DialogFragment confirm = AppSession.waitForDialog(preview, app.base.ConfirmDialogFragment.class, 5);
		((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppSession.idleUntil(preview::isFinishing, 20);
	}

	@Test
	public void declinedInvitationIsRejectedOnTheServer() {
		MeetingPreviewActivity preview = openInvitation(AppSession.loginToMain());
		preview.binding.buttonMeetingReject.performClick();
		confirm(preview);
		assertEquals(3, server.store.conference("optometry-2026").getAsJsonArray("meetings").get(0).getAsJsonObject().get("meeting_status").getAsInt());
	}

	@Test
	public void acceptsAnInvitationAndSetsItsReminder() {
		MainActivity main = AppSession.loginToMain();
		MeetingPreviewActivity preview = openInvitation(main);
		preview.binding.buttonMeetingAccept.performClick();
		confirm(preview);
		assertEquals(1, server.store.conference("optometry-2026").getAsJsonArray("meetings").get(0).getAsJsonObject().get("meeting_status").getAsInt());
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// The reminder is set once the meetings list, told by "refresh-meetings", has been fetched again.
		AppSession.idleUntil(() -> Shadows.shadowOf(alarms).peekNextScheduledAlarm() != null, 20);
		assertNotNull(Shadows.shadowOf(alarms).peekNextScheduledAlarm());
		long when = server.store.conference("optometry-2026").getAsJsonArray("meetings").get(0).getAsJsonObject().get("when").getAsLong();
		// when is in seconds, so the trigger is when × 1000 − 900000 ms, 15 minutes before the
		// start. A 9:00 meeting is reminded at 8:45.
		assertEquals(when * 1000 - 15 * 60 * 1000, Shadows.shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
	}
}
