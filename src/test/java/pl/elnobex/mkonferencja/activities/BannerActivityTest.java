package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.AppSession;
import server.ConferenceServer;

/** Sponsor banner: shown over the main screen every Nth return to the app, for its display time. */
@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
	private ConferenceServer server;
	private JsonObject config;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		config = server.store.conference("optometry-2026").getAsJsonObject("config");
		config.addProperty("banner", "https://events-api.example/uploads/sponsor-banner.png");
		config.addProperty("banner_display_time", 2);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Leaves the app and comes back; the banner that opens over the main screen, or null. */
	private BannerActivity comeBack(MainActivity main) {
		AppSession.leaveAndReturn(main);
		AppSession.idle(Duration.ofSeconds(1));
		for (android.content.Intent i = AppSession.nextStarted(); i != null; i = AppSession.nextStarted())
			if (i.getComponent().getClassName().equals(BannerActivity.class.getName())) return (BannerActivity) AppSession.start(i);
		return null;
	}

	/** Whether a banner shows on coming back; a banner shown is left to close itself. */
	private boolean bannerOnReturn(MainActivity main) {
		BannerActivity banner = comeBack(main);
		if (banner == null) return false;
		AppSession.idle(Duration.ofMillis(2200));
		AppSession.close(banner);
		return true;
	}

	@Test
	public void bannerShowsForItsTime() {
		config.addProperty("banner_display", 1);
		BannerActivity banner = comeBack(AppSession.loginToMain());
		assertFalse(banner.isFinishing());
		AppSession.idle(Duration.ofMillis(2200));
		assertTrue(banner.isFinishing());
	}

	@Test
	public void shownEverySecondReturn() {
		config.addProperty("banner_display", 2);
		MainActivity main = AppSession.loginToMain();
		boolean first = bannerOnReturn(main);
		assertEquals(!first, bannerOnReturn(main));
		assertEquals(first, bannerOnReturn(main));
		assertEquals(!first, bannerOnReturn(main));
	}
}
