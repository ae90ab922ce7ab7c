/*
 * Tests conference-info module 1 in a 400 by 1600 dp window. It opens the module, waits for the
 * description, dates and venue address, and checks the venue pin on the last map created. It then
 * checks the social buttons: Twitter is hidden when no address is set, and Facebook starts an
 * intent for its page. Finally the map button must open MapsActivity with four addresses.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppSession;
import maps.StandInMap;
import host.Screens;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.MapsActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Conference info (module 1, endpoint 23): name, dates, venue, description, link and social buttons; the venue opens the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ConferenceInfoFragmentTest {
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
	public void infoShowsTheEventAndItsVenue() {
		MainActivity main = Screens.settledMain();
		ConferenceInfoFragment info = (ConferenceInfoFragment) Screens.openModule(main, 1);
		Screens.waitForText(info, "Three days of lectures", 10);
		Screens.waitForText(info, "14 - 16 May 2026", 1);
		Screens.waitForText(info, "Marszalkowska 10, 00-001 Warsaw", 1);
		// The venue map (the maps host's ready stand-in) pins the main address.
		AppSession.idleUntil(() -> StandInMap.last() != null && StandInMap.last().pins.stream().anyMatch(p -> p.position().latitude == 52.2297), 5);
		assertEquals("no Twitter address", View.GONE, info.requireView().findViewById(R.id.imageButtonMainTwitter).getVisibility());

		info.requireView().findViewById(R.id.imageButtonMainFacebook).performClick();
		Intent facebook = AppSession.nextStarted();
		// The link is read from the intent's data or, when a chooser wraps the target intent, from
		// the intent in EXTRA_INTENT.
		assertEquals("https://facebook.com/optometrydays", facebook.getDataString() != null ? facebook.getDataString()
				: ((Intent) facebook.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		info.requireView().findViewById(R.id.buttonConfMap).performClick();
		MapsActivity map = AppSession.waitForActivity(MapsActivity.class, 5);
		assertNotNull(map.getAddresses());
		// The map receives four addresses, not only the main venue.
		assertEquals("the venue, the shuttle stop and the two hotels", 4, map.getAddresses().size());
	}
}
