/*
 * Tests the notifications inbox; setUp logs in, opens it and waits until a known notification is
 * listed. One test checks which seeded notifications appear and which are left out. One leaves for
 * settings and comes back, and checks that the list is still there once refreshing stops. One
 * ticks the second tag on the configuration screen, closes that screen and, on reopening it,
 * checks that only that tag is ticked.
 */
package app.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.PushConfigActivity;
import server.ConferenceServer;

/** Notifications inbox (module 8): published notifications of the user's groups (28); PushConfigActivity chooses tags. */
@RunWith(RobolectricTestRunner.class)
public class PushFragmentTest {
	private ConferenceServer server;
	private MainActivity main;
	private PushFragment inbox;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
		inbox = (PushFragment) AppSession.openModule(main, 8);
		// Every test starts from a loaded list, so the checks that follow need no wait of their
		// own.
		AppSession.idleUntil(() -> AppSession.texts(inbox.getView()).contains("Doors open"), 20);
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	@Test
	public void listsThePublishedNotificationsOfTheUsersGroups() {
		String screen = AppSession.texts(inbox.getView());
		assertTrue(screen.contains("Registration desk opens at 8:00."));
		assertFalse("group 2 only", screen.contains("Speakers' briefing"));
		assertFalse("not published yet", screen.contains("Closing party"));
	}

	@Test
	public void reopenedWithNothingNewItKeepsTheList() {
		AppSession.openModule(main, 16);
		PushFragment again = (PushFragment) AppSession.openModule(main, 8);
		// Waits for the swipe-refresh spinner to stop, so the list is checked after any reload has
		// ended.
		AppSession.idleUntil(() -> !again.getBoundData().swipeRefreshLayoutPush.isRefreshing(), 20);
		assertTrue(AppSession.texts(again.getView()).contains("Doors open"));
	}

	@Test
	public void aChosenTagStaysChosen() {
		PushConfigActivity config = openConfig();
		ListView tags = config.findViewById(pl.mkonferencja.optometria.R.id.listViewNotifiTags);
		// The tag list is expected to hold exactly two rows; waiting for both avoids clicking
		// before the list is filled.
		AppSession.idleUntil(() -> tags.getChildCount() == 2, 5);
		AppSession.find(tags.getChildAt(1), CompoundButton.class).performClick();
		// Closes the screen and opens it again, so the checks below read the saved choice rather
		// than the same views.
		config.finish();
		ListView again = openConfig().findViewById(pl.mkonferencja.optometria.R.id.listViewNotifiTags);
		AppSession.idleUntil(() -> again.getChildCount() == 2, 5);
		assertTrue(AppSession.texts(again.getChildAt(1)).contains("Paediatrics"));
		assertTrue(AppSession.find(again.getChildAt(1), CompoundButton.class).isChecked());
		assertFalse(AppSession.find(again.getChildAt(0), CompoundButton.class).isChecked());
	}

	private PushConfigActivity openConfig() {
		inbox.getBoundData().buttonConfigPush.performClick();
		return AppSession.waitForActivity(PushConfigActivity.class, 5);
	}
}
