package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
		android.content.Intent licences = AppSession.nextStarted();
		assertEquals("com.google.android.gms.oss.licenses.OssLicensesMenuActivity", licences.getComponent().getClassName());
		// the packaged list: each library of the build with its licence
		String shown = AppSession.texts(AppSession.start(licences).getWindow().getDecorView());
		assertTrue(shown, shown.contains("com.google.android.exoplayer:exoplayer-hls 2.14.2\n  The Apache Software License, Version 2.0\n"));
		assertTrue(shown, shown.contains("com.github.bumptech.glide:glide 4.16.0\n  Simplified BSD License\n"));
	}

	@Test
	public void aPolishUserSeesThePolishLogo() {
		MainActivity main = Screens.settledMain();
		java.util.Locale.setDefault(new java.util.Locale("pl", "PL"));
		AboutFragment about = (AboutFragment) Screens.openModule(main, 17);
		Screens.waitForText(about, "1.28.3", 5);
		android.widget.ImageView logo = about.requireView().findViewById(R.id.imageViewLogoMK);
		assertEquals(R.drawable.logo_mkonf, Shadows.shadowOf(logo.getDrawable()).getCreatedFromResId());
	}
}
