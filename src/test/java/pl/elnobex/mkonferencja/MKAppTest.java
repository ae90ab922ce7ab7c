/*
 * Runs the app's crash reporting end to end against the test conference server. A silent exception
 * is handed to ACRA, Jobs runs the pending job with id 0 as the system would, and the posted
 * report is read back from the server's store. Each test starts its own server before it runs and
 * stops that server afterwards.
 */
package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import host.Jobs;
import server.ConferenceServer;

/** A crash report, as MKApp configures the crash reporter, reaches the crash server by POST. */
@RunWith(RobolectricTestRunner.class)
public class MKAppTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		// The second test swaps in a new server part way through, so this stops whichever server
		// the field holds last.
		server.stop();
	}

	/**
	 * This is null until the server stores its first report, so every wait checks for null before
	 * reading a size or element.
	 */
	private JsonArray reports() {
		return server.store.data.getAsJsonArray("crash_reports");
	}

	@Test
	public void crashReportIsPostedWithTheConfiguredFields() throws Exception {
		AppSession.launch();
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("agenda list broke"));
		AppSession.idle(java.time.Duration.ofSeconds(1));
		// Jobs.pending fails the test when the exception scheduled no job with id 0.
		Jobs.run(Jobs.pending(0));
		AppSession.idleUntil(() -> reports() != null, 10);

		JsonObject report = reports().get(0).getAsJsonObject();
		assertEquals("app.example", report.get("app").getAsString());
		assertEquals("1.28.3", report.get("APP_VERSION_NAME").getAsString());
		assertEquals("pl.mkonferencja.optometria", report.get("PACKAGE_NAME").getAsString());
		assertTrue(report.get("STACK_TRACE").getAsString().contains("agenda list broke"));
		// The report must carry only the configured fields, so log output and the user's address
		// must be absent.
		assertTrue("only the listed fields", !report.has("LOGCAT") && !report.has("USER_EMAIL"));
	}

	@Test
	public void aReportTheServerRefusesIsKeptForTheNextTry() throws Exception {
		AppSession.launch();
		// With the server down, the send job cannot deliver, and the report must stay on disk.
		server.stop();
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("sent while offline"));
		AppSession.idle(java.time.Duration.ofSeconds(1));
		Jobs.run(Jobs.pending(0));
		// The parent of the files directory is the app's data directory, and ACRA's approved
		// folder sits beside files/; exactly one kept report is expected.
		String[] kept = new java.io.File(MKApp.instance.getFilesDir().getParentFile(), "app_ACRA-approved").list();
		assertEquals(1, kept.length);

		server = AppSession.startServer();
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("sent when back"));
		AppSession.idle(java.time.Duration.ofSeconds(1));
		Jobs.run(Jobs.pending(0));
		// A count of 2 means the next send delivered the kept report together with the new one.
		AppSession.idleUntil(() -> reports() != null && reports().size() == 2, 10);
	}
}
