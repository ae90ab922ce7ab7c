/*
 * Exercises the shop module. open logs in, opens the shop, taps a category and then a product, and
 * returns the product detail screen, keeping the activity in detail. Tests then act on that screen
 * and read the server store's product_orders, product_bids and user 101's
 * availablePointsForProducts to see what the app sent. Tests that need spendable points set user
 * 101's balance to 100 before opening. The refusal test leaves the balance as seeded.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.ProductDetailActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Shop (module 22): categories and their products listed (78), a prize claimed for points with an address (79), a bid in an auction (80). */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Set by open and used by the recreation test to reach the activity's controller.
	 */
	private ProductDetailActivity detail;

	/**
	 * Each call logs in afresh, so each test calls it only once. Waiting for the product name on
	 * the detail screen makes sure the screen has drawn before it is returned.
	 */
	private View open(String category, String product) {
		Fragment shop = AppSession.openModule(AppSession.loginToMain(), 22);
		AppSession.tap(AppSession.waitForText(shop::getView, category, 20).getRootView(), category);
		AppSession.tap(AppSession.waitForText(shop::getView, product, 20).getRootView(), product);
		detail = AppSession.waitForActivity(ProductDetailActivity.class, 10);
		View screen = detail.getWindow().getDecorView();
		AppSession.waitForText(() -> screen, product, 10);
		return screen;
	}

	private JsonObject event() {
		return server.store.conference("optometry-2026");
	}

	@Test
	public void prizeIsClaimedWithADeliveryAddress() {
		server.store.user(101).addProperty("availablePointsForProducts", 100);
		View prize = open("Prizes", "Lens care travel kit");
		// The balance is read back from the store rather than assumed, so the screen text and the
		// later decrease are compared with the same figure.
		int points = server.store.user(101).get("availablePointsForProducts").getAsInt();
		assertTrue(AppSession.texts(prize), AppSession.texts(prize).contains("Your points: " + points));
		AppSession.tap(prize, "Choose");
		View address = AppSession.waitForDialogText("Choose this item?", 10);
		((EditText) address.findViewById(R.id.streetInput)).setText("Długa 5");
		((EditText) address.findViewById(R.id.postcodeInput)).setText("00-238");
		((EditText) address.findViewById(R.id.cityInput)).setText("Warszawa");
		((EditText) address.findViewById(R.id.phoneInput)).setText("+48500100200");
		AppSession.tap(address, "OK");
		AppSession.waitForText(() -> prize, "Chosen", 20);
		JsonObject order = event().getAsJsonArray("product_orders").get(0).getAsJsonObject();
		// The stored order holds the four address fields as typed, followed by the ids of the
		// order, the user and the product, in this key order.
		assertEquals("{\"street\":\"Długa 5\",\"postalCode\":\"00-238\",\"city\":\"Warszawa\",\"phone\":\"+48500100200\",\"id\":1,\"user\":101,\"product\":1,\"attribute\":0}", order.toString());
		assertEquals(points - 30, server.store.user(101).get("availablePointsForProducts").getAsInt());
	}

	@Test
	public void prizeWithoutEnoughPointsIsRefused() {
		View prize = open("Prizes", "Pupilometer");
		AppSession.tap(prize, "Choose");
		View address = AppSession.waitForDialogText("Choose this item?", 10);
		// Every address field gets a value, so the refusal can only come from the points, and no
		// order may be stored.
		for (int id : new int[]{R.id.streetInput, R.id.postcodeInput, R.id.cityInput, R.id.phoneInput}) ((EditText) address.findViewById(id)).setText("x");
		AppSession.tap(address, "OK");
		AppSession.waitForText(() -> prize, "You do not have enough points", 20);
		assertEquals(0, event().getAsJsonArray("product_orders").size());
	}

	@Test
	public void bidRaisesTheAuctionPrice() {
		server.store.user(101).addProperty("availablePointsForProducts", 100);
		View auction = open("Auctions", "Slit lamp for a clinic");
		assertTrue(AppSession.texts(auction).contains("Current price: 25.0 pkt"));
		AppSession.tap(auction, "Bid");
		View bid = AppSession.waitForDialogText("30.0", 10);
		AppSession.tap(bid, "Bid");
		// A second dialog asks for confirmation before the bid goes out.
		AppSession.tap(AppSession.waitForDialogText("Are you sure you want to continue?", 10), "Yes");
		AppSession.waitForText(() -> auction, "Current price: 30.0 pkt Your offer is winning", 20);
		JsonArray bids = event().getAsJsonArray("product_bids");
		// The newest bid is the last element of product_bids.
		assertEquals("{\"product\":3,\"user\":101,\"bid\":30.0}", bids.get(bids.size() - 1).toString());
	}

	@Test
	public void anAddressDialogLeftOpenClosesWhenTheScreenIsRecreated() {
		server.store.user(101).addProperty("availablePointsForProducts", 100);
		AppSession.tap(open("Prizes", "Lens care travel kit"), "Choose");
		AppSession.waitForDialogText("Choose this item?", 10);
		// The activity is recreated through its controller while the address dialog is up. After a
		// second of idling, the new instance must hold no fragment under the dialog's tag.
		ProductDetailActivity again = (ProductDetailActivity) AppSession.controller(detail).recreate().get();
		AppSession.idle(java.time.Duration.ofSeconds(1));
		assertNull("no dialog whose OK reaches nobody", again.getSupportFragmentManager().findFragmentByTag("ProductAddressDialog"));
	}
}
