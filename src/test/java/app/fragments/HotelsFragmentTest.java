package app.fragments;

import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppSession;
import maps.StandInMap;
import host.Screens;
import pl.elnobex.mkonferencja.activities.HotelDetailsActivity;
import server.ConferenceServer;

/** Hotels (module 9, endpoint 25): the list with offers; a hotel opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HotelsFragmentTest {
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
	public void aHotelOpensItsDetails() {
		HotelsFragment hotels = (HotelsFragment) Screens.openModule(Screens.settledMain(), 9);
		Screens.waitForText(hotels, "Riverside Inn", 10);
		Screens.tap(Screens.waitForText(hotels, "Hotel Centrum", 1));
		HotelDetailsActivity hotel = AppSession.waitForActivity(HotelDetailsActivity.class, 5);
		Screens.waitForText(hotel, "Five minutes' walk from the venue.", 10);
		Screens.waitForText(hotel, "Code OPTO26: 15% off", 1);
		Screens.waitForText(hotel, "Emilii Plater 20", 1);
		// The contact buttons show the hotel's own site, e-mail and phone.
		Screens.waitForText(hotel, "https://centrum.example", 1);
		Screens.waitForText(hotel, "stay@centrum.example", 1);
		Screens.waitForText(hotel, "+48227654321", 1);
		assertNull(Screens.findText(hotel.getWindow().getDecorView(), "Riverside"));
		// The hotel's map (the maps host's ready stand-in) pins the hotel.
		AppSession.idleUntil(() -> StandInMap.last() != null && StandInMap.last().pins.size() == 1
				&& StandInMap.last().pins.get(0).position().latitude == 52.2310, 5);
	}
}
