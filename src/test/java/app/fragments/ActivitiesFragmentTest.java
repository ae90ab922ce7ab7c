package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import androidx.fragment.app.Fragment;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.ActivitiesActivity;
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Side activities (module 21): categories, their activities (81), a sign-up (82) with its reminder. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ActivityDetailActivity open(String activity) {
		Fragment categories = AppSession.openModule(AppSession.loginToMain(), 21);
		AppSession.tap(AppSession.waitForText(categories::getView, "Trips", 20).getRootView(), "Trips");
		View trips = AppSession.waitForActivity(ActivitiesActivity.class, 10).getWindow().getDecorView();
		AppSession.tap(AppSession.waitForText(() -> trips, activity, 20).getRootView(), activity);
		return AppSession.waitForActivity(ActivityDetailActivity.class, 10);
	}

	@Test
	public void signUpIsSentAndTheReminderSet() {
		ActivityDetailActivity detail = open("Old Town walking tour");
		View screen = detail.getWindow().getDecorView();
		AppSession.waitForText(() -> screen, "Available: 15/15", 10);
		AppSession.tap(screen, "Register activity");
		AppSession.tap(AppSession.waitForDialogText("Sign up for this activity?", 10), "Sign up");
		AppSession.waitForText(() -> screen, "Available: 14/15", 20);
		assertEquals("[{\"activity\":2,\"user\":102},{\"activity\":1,\"user\":101}]",
				server.store.conference("optometry-2026").getAsJsonArray("activity_registrations").toString());
		assertFalse(detail.binding.buttonRegisterActivity.isEnabled());
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		AppSession.idleUntil(() -> alarms.getScheduledAlarms().size() == 1, 10);
		assertEquals("15 minutes before the start", (1905062400L - 15 * 60) * 1000, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
	}

	@Test
	public void fullActivityCannotBeSignedUpFor() {
		View screen = open("Vistula boat cruise").getWindow().getDecorView();
		AppSession.waitForText(() -> screen, "No places left", 10);
		assertFalse(AppSession.findText(screen, "Register activity").isEnabled());
		assertTrue(server.store.conference("optometry-2026").getAsJsonArray("activity_registrations").size() == 1);
	}

	@Test
	public void openActivityShowsTheSignUpButton() {
		ActivityDetailActivity detail = open("Old Town walking tour");
		AppSession.idleUntil(() -> detail.binding.fabAddActivity.getAlpha() == 1f, 5);
		assertEquals(View.VISIBLE, detail.binding.fabAddActivity.getVisibility());
	}
}
