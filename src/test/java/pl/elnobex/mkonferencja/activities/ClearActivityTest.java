package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.account.UserManager;
import host.AppSession;
import server.ConferenceServer;

/** Clear data: the launcher shortcut the app creates opens ClearActivity, which wipes the stored data. */
@RunWith(RobolectricTestRunner.class)
public class ClearActivityTest {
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
	public void shortcutClearsStoredData() {
		MainActivity main = AppSession.loginToMain();
		assertTrue(new UserManager(main).isLoggedIn());
		assertFalse(main.getSharedPreferences("global", 0).getAll().isEmpty());
		ShortcutInfo clear = null;
		for (ShortcutInfo s : main.getSystemService(ShortcutManager.class).getDynamicShortcuts()) if (s.getId().equals("id0")) clear = s;
		ClearActivity activity = (ClearActivity) AppSession.start(clear.getIntent());
		AppSession.idle(Duration.ofSeconds(2));
		// What a new start of the app reads (the killed process takes the in-memory copies with it).
		assertTrue(activity.getSharedPreferences("global", 0).getAll().isEmpty());
		assertEquals(0, activity.databaseList().length);
	}
}
