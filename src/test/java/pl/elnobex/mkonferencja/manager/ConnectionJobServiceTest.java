/*
 * Checks that the connection job MKApp schedules updates the screens. After logging in, each test
 * runs pending job 0 through the Jobs helper as the system would, then searches the main window's
 * text for the connection-error string. The first test stops the server to make the check fail and
 * that text appear, then starts a new server and runs the check again to see it go. The second
 * removes the active network instead.
 */
package pl.elnobex.mkonferencja.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowJobService;

import host.AppSession;
import host.Jobs;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** The connection check MKApp schedules tells the screens whether the connection is back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobServiceTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** MKApp's pending check (job 0), run as the system would. */
	private static ShadowJobService runPendingCheck() throws Exception {
		// Confirms that job 0 is ConnectionJobService before running it, so a change in what is
		// scheduled fails here instead of running another job.
		assertEquals(ConnectionJobService.class.getName(), Jobs.pending(0).getService().getClassName());
		// The shadow is returned so a test can read whether the job asked to be rescheduled.
		return Jobs.run(Jobs.pending(0));
	}

	private String screen() {
		return AppSession.texts(main.getWindow().getDecorView());
	}

	@Test
	public void checkShowsTheConnectionDownAndThenBack() throws Exception {
		String noConnection = main.getString(pl.mkonferencja.optometria.R.string.error_connection);
		MKApp app = MKApp.instance;
		// The foreground state is set directly on a fresh observer, since the reschedule asserted
		// below depends on the app being in front.
		app.new AppLifecycleObserver().onForeground();
		server.stop();
		ShadowJobService check = runPendingCheck();
		assertTrue("the app is in front: the check is asked again", check.getIsRescheduleNeeded());
		assertTrue(screen().contains(noConnection));

		// Assigning the new server to the field lets tearDown stop this one.
		server = AppSession.startServer();
		// Job 0 is pending again because the first run asked to be rescheduled.
		runPendingCheck();
		assertFalse(screen().contains(noConnection));
	}

	@Test
	public void withNoNetworkTheCheckReportsDown() throws Exception {
		MKApp app = MKApp.instance;
		app.new AppLifecycleObserver().onForeground();
		ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
		// A null active network info is Robolectric's way of reporting no network.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		runPendingCheck();
		assertTrue(screen().contains(main.getString(pl.mkonferencja.optometria.R.string.error_connection)));
	}
}
