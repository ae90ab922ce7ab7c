package pl.elnobex.mkonferencja.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowJobService;

import java.lang.reflect.Constructor;

import host.AppSession;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Issue 14, job 2: the connection check MKApp schedules tells the screens whether the connection is back. */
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

	/** MKApp's pending check (job 0); the system runs it as a bound JobService. */
	private static ShadowJobService runPendingCheck() throws Exception {
		JobInfo job = MKApp.instance.getSystemService(JobScheduler.class).getPendingJob(0);
		assertNotNull("a connection check is scheduled", job);
		assertEquals(ConnectionJobService.class.getName(), job.getService().getClassName());
		ConnectionJobService service = Robolectric.buildService(ConnectionJobService.class).create().get();
		ShadowJobService shadow = Shadows.shadowOf(service);
		assertTrue("the work goes on in the background", service.onStartJob(parameters()));
		AppSession.idleUntil(shadow::getIsJobFinished, 10);
		AppSession.idle(java.time.Duration.ofMillis(300));
		return shadow;
	}

	/** The system's JobParameters for job 0 (its constructor is hidden). */
	private static JobParameters parameters() throws Exception {
		Constructor<?> widest = null;
		for (Constructor<?> c : JobParameters.class.getDeclaredConstructors())
			if (widest == null || c.getParameterCount() > widest.getParameterCount()) widest = c;
		Object[] args = new Object[widest.getParameterCount()];
		Class<?>[] types = widest.getParameterTypes();
		for (int i = 0; i < args.length; i++)
			args[i] = types[i] == int.class ? 0 : types[i] == boolean.class ? false : types[i] == long.class ? 0L : null;
		widest.setAccessible(true);
		return (JobParameters) widest.newInstance(args);
	}

	private String screen() {
		return AppSession.texts(main.getWindow().getDecorView());
	}

	@Test
	public void checkShowsTheConnectionDownAndThenBack() throws Exception {
		String noConnection = main.getString(pl.mkonferencja.optometria.R.string.error_connection);
		MKApp app = MKApp.instance;
		app.new AppLifecycleObserver().onForeground();
		server.stop();
		ShadowJobService check = runPendingCheck();
		assertTrue("the app is in front: the check is asked again", check.getIsRescheduleNeeded());
		assertTrue(screen().contains(noConnection));

		server = AppSession.startServer();
		runPendingCheck();
		assertFalse(screen().contains(noConnection));
	}

	@Test
	public void withNoNetworkTheCheckReportsDown() throws Exception {
		MKApp app = MKApp.instance;
		app.new AppLifecycleObserver().onForeground();
		ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		runPendingCheck();
		assertTrue(screen().contains(main.getString(pl.mkonferencja.optometria.R.string.error_connection)));
	}
}
