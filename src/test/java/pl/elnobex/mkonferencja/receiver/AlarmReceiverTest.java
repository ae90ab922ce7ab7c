/*
 * Signs in against a local conference server, picks radioBtnFav in module 16, opens module 3 and
 * marks a session as a favourite, then checks that an alarm is scheduled. It fires that alarm by
 * hand and follows the resulting notification back into the app. The server is the only state
 * shared between setUp, the test and tearDown.
 */
package pl.elnobex.mkonferencja.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import app.fragments.AgendaFragment;
import host.AppSession;
import host.Screens;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Reminders: with reminders for my agenda on, adding a session sets an alarm; AlarmReceiver's notification opens the agenda. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AlarmReceiverTest {
	/**
	 * Set in setUp and stopped in tearDown, so a running server brackets every test.
	 */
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
	public void mySessionsReminderOpensTheAgenda() throws Exception {
		MainActivity main = Screens.settledMain("piotr.zielinski@example.com", "Prelegent2026!");
		Screens.openModule(main, 16);
		// Chosen before the favourite is added, so the alarm check below runs with this option in
		// effect.
		main.findViewById(R.id.radioBtnFav).performClick();
		Screens.openModule(main, 3);
		Screens.tapText(main, "case reviews", 15);
		AgendaDetailActivity detail = AppSession.waitForActivity(AgendaDetailActivity.class, 10);
		// Adding the session to my agenda is the step that should schedule the alarm.
		detail.binding.buttonFavorite.performClick();
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// A one-element array, because the lambda cannot assign a local variable; the condition
		// both polls and keeps the alarm it found.
		ShadowAlarmManager.ScheduledAlarm[] next = new ShadowAlarmManager.ScheduledAlarm[1];
		AppSession.idleUntil(() -> (next[0] = alarms.getNextScheduledAlarm()) != null, 10);
		ShadowAlarmManager.ScheduledAlarm alarm = next[0];
		// Worked through: 1800464400000 - 300000 = 1800464100000 ms.
		assertEquals("the default reminder, 5 minutes ahead of the start", 1800464400_000L - 5 * 60_000L, alarm.triggerAtTime);

		// The alarm goes off: the system hands the alarm's intent to the receiver it names (the host delivers no
		// broadcasts to manifest receivers without intent filters, so the test does the system's part).
		Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
		((android.content.BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(app, fired);
		// The receiver may post its notification later, so the test idles until exactly one is
		// shown rather than reading it at once.
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppSession.idleUntil(() -> Shadows.shadowOf(notifications).size() == 1, 5);
		Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Online follow-up: speakers' case reviews", shown.extras.getString(Notification.EXTRA_TEXT));

		// The content intent is what a tap on the notification would launch; its "action" extra
		// names the screen to open.
		Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals("agenda.VIEW", open.getStringExtra("action"));
		// Starting it must bring up MainActivity with AgendaFragment shown and resumed; the
		// fragment check alone would pass for a fragment that is not yet resumed.
		MainActivity reopened = (MainActivity) AppSession.start(open);
		AppSession.idleUntil(() -> Screens.shown(reopened) instanceof AgendaFragment, 10);
		assertTrue(Screens.shown(reopened).isResumed());
	}
}
