/*
 * Drives the map screens under a 400dp by 1600dp screen and reads StandInMap.last(), the latest
 * map, for its pins, camera moves and taps. The first test opens module 1 and waits for the
 * venue's name, then opens module 20, checks four pins and taps a hotel's pin to see its address.
 * The second test opens a session's detail through AgendaDetailActivityTest.openSession and
 * follows its map button to a rooms map with two pins.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.Venue;
import host.AppSession;
import host.Screens;
import maps.StandInMap;
import server.ConferenceServer;

/** How to get there (module 20): the map of the event's addresses and hotels; a pin shows its address. Session rooms on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MapsActivityTest {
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
	public void addressesArePinnedAndAPinShowsItsAddress() {
		MainActivity main = Screens.settledMain();
		Screens.openModule(main, 1);
		// The venue's name on module 1 shows that the event's data is loaded before the map module
		// is opened.
		Screens.waitForText(main, "Congress Centre", 10);
		// The drawer row of module 20 opens a screen of its own (the drawer calls onItemSelected).
		main.onItemSelected(main.getModule(20));
		MapsActivity maps = AppSession.waitForActivity(MapsActivity.class, 5);
		// Waits until a map exists and has pins, so the count below is not read too early.
		AppSession.idleUntil(() -> StandInMap.last() != null && !StandInMap.last().pins.isEmpty(), 5);
		StandInMap map = StandInMap.last();
		assertEquals("the venue, the shuttle stop and the two hotels", 4, map.pins.size());
		assertTrue(map.cameraMoves > 0);

		Venue hotel = null;
		// Pins are tagged with their Venue; the hotel is found by its note, and the last match
		// wins.
		for (StandInMap.Pin pin : map.pins) if ("Hotel Centrum".equals(((Venue) pin.tag).note)) hotel = (Venue) pin.tag;
		assertNotNull(hotel);
		// Tapping the hotel's pin shows both its name and its street on the maps screen.
		map.tap(map.pinTagged(hotel));
		Screens.waitForText(maps, "Hotel Centrum", 5);
		Screens.waitForText(maps, "Emilii Plater 20", 1);
	}

	@Test
	public void aSessionsRoomIsOnTheMap() {
		AgendaDetailActivity detail = AgendaDetailActivityTest.openSession(AppSession.EMAIL, AppSession.PASSWORD, "15.05", "Dry eye clinic");
		// The map button shows because this session has a room.
		assertEquals(View.VISIBLE, detail.binding.buttonMap.getVisibility());
		detail.binding.buttonMap.performClick();
		AgendaMapsActivity rooms = AppSession.waitForActivity(AgendaMapsActivity.class, 5);
		AppSession.idleUntil(() -> StandInMap.last() != null && StandInMap.last().pins.size() == 2, 10);
		StandInMap map = StandInMap.last();
		Screens.waitForText(rooms, "Hall A", 10);
		Screens.waitForText(rooms, "Dry eye clinic", 1);
		// Pin tags here are app.model.Event; tapping the pin of event 703 shows that session's
		// title and its room.
		for (StandInMap.Pin pin : map.pins) if (((app.model.Event) pin.tag).id == 703) map.tap(pin);
		Screens.waitForText(rooms, "orthokeratology", 5);
		Screens.waitForText(rooms, "Room 2", 1);
	}
}
