/*
 * Checks that module openings are recorded in the app's logs.sqlite while it is in front and
 * uploaded to the server's statistics when it goes to the background. home() pauses and stops the
 * given screens and tells MKApp's lifecycle observer directly. storedEvents counts the local rows
 * for one module. The first test expects the upload to carry the opening and the local row to be
 * cleared. The second brings the app back, opens another module and leaves again at once, then
 * expects no new upload and the event still stored.
 */
package pl.elnobex.mkonferencja.manager.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.AppSession;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Events recorded while the app is in front go to the statistics address when it leaves. */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
	private ConferenceServer server;
	private LoginActivity login;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		login = AppSession.enterCode(AppSession.CODE);
		main = AppSession.login(login, AppSession.EMAIL, AppSession.PASSWORD);
		// Modules load after login, so the test waits until module 2 exists.
		AppSession.idleUntil(() -> main.getModule(2) != null, 10);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JsonObject stats() {
		// Null until the first upload reaches the server.
		return server.store.data.getAsJsonObject("statistics");
	}

	/**
	 * The user leaves the app (Home): its screens stop and the process's lifecycle tells the app it went to the
	 * background. ProcessLifecycleOwner is one per JVM, which Robolectric shares between tests, so the app's
	 * observer is told directly.
	 */
	private static void home(Activity... screens) {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		for (Activity a : screens) {
			// Pause comes before stop, the order a real Home press gives.
			in.callActivityOnPause(a);
			in.callActivityOnStop(a);
		}
		MKApp app = MKApp.instance;
		app.new AppLifecycleObserver().onBackground();
		AppSession.idle(Duration.ofSeconds(1));
	}

	private int storedEvents(int module) {
		// Opens the app's log database file directly, and try-with-resources closes the cursor
		// after the count.
		try (Cursor c = SQLiteDatabase.openDatabase(main.getDatabasePath("logs.sqlite").getPath(), null, 0)
				.rawQuery("SELECT COUNT(*) FROM Event WHERE module = ?", new String[]{String.valueOf(module)})) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void openedModulesAreSentWhenTheAppGoesToTheBackground() {
		main.onItemSelected(main.getModule(2));
		// The event must first be stored on the device.
		AppSession.idleUntil(() -> storedEvents(2) == 1, 10);
		home(login, main);
		AppSession.idleUntil(() -> stats() != null, 10);
		boolean news = false;
		for (JsonElement e : stats().getAsJsonArray("events")) {
			JsonObject event = e.getAsJsonObject();
			assertEquals(101, event.get("userId").getAsInt());
			// news becomes true only for an event for module 2 with conferenceGroup "246810", and
			// every event must carry user 101.
			news |= event.get("module").getAsInt() == 2 && event.get("conferenceGroup").getAsString().equals("246810");
		}
		assertTrue("the news module's opening", news);
		// A successful upload removes the local rows.
		AppSession.idleUntil(() -> storedEvents(2) == 0, 5);
	}

	@Test
	public void aSecondSendWithinFifteenMinutesWaits() {
		home(login, main);
		AppSession.idleUntil(() -> stats() != null, 10);
		// The number of events the first upload sent, compared again after the second background.
		int sent = stats().getAsJsonArray("events").size();
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Restart, start and resume replay the screen's return to the front before the observer is
		// told.
		in.callActivityOnRestart(main);
		in.callActivityOnStart(main);
		in.callActivityOnResume(main);
		MKApp app = MKApp.instance;
		app.new AppLifecycleObserver().onForeground();
		main.onItemSelected(main.getModule(7));
		AppSession.idle(Duration.ofSeconds(1));
		home(main);
		// Two seconds gives any second upload time to reach the server before the count is
		// compared.
		AppSession.idle(Duration.ofSeconds(2));
		assertEquals(sent, stats().getAsJsonArray("events").size());
		assertEquals("kept on the device for the next send", 1, storedEvents(7));
	}
}
