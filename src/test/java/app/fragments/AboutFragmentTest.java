package app.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import host.Screens;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** About (module 17): the app's version; the open-source licences open their screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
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
	public void aboutShowsTheVersionAndOpensTheLicences() {
		MainActivity main = Screens.settledMain();
		AboutFragment about = (AboutFragment) Screens.openModule(main, 17);
		Screens.waitForText(about, "1.28.3", 5);
		about.requireView().findViewById(R.id.buttonOpenSource).performClick();
		assertEquals("com.google.android.gms.oss.licenses.OssLicensesMenuActivity", AppSession.nextStarted().getComponent().getClassName());
	}
}
