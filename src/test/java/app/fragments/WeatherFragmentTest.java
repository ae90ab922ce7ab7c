/*
 * Opens the weather module on a tall 400 by 1600 dp screen, waits for a forecast day's
 * temperature, taps a day, and checks that WeatherDayActivity shows its hourly temperatures. The
 * tall screen lets the list lay out more rows, since only rows on screen exist as views.
 */
package app.fragments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppSession;
import host.Screens;
import pl.elnobex.mkonferencja.activities.WeatherDayActivity;
import server.ConferenceServer;

/** Weather (module 32, endpoint 35): the forecast days; a day opens its hours. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WeatherFragmentTest {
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
	public void aDayOpensItsForecast() {
		WeatherFragment weather = (WeatherFragment) Screens.openModule(Screens.settledMain(), 32);
		Screens.waitForText(weather, "21°C", 10);
		Screens.tap(Screens.waitForText(weather, "16°C", 10));
		WeatherDayActivity day = AppSession.waitForActivity(WeatherDayActivity.class, 5);
		Screens.waitForText(day, "17°C", 10);
		// A one-second limit is enough here because 17°C has already appeared, so the day's hours
		// are loaded.
		Screens.waitForText(day, "13°C", 1);
	}
}
