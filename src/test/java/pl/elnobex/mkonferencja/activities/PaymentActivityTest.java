package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;
import host.AppSession;
import server.ConferenceServer;
import server.EngagementHandlers;

/**
 * Payment of a registration that waits for it (55): the sum of the ticket and the workshops chosen, then the payment
 * page. The payment host can't be had: the stand-in answers unpaid with the page's address; only markPaid pays.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
	private static final String WORKSHOP = "Workshop: fitting scleral lenses";
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		server.store.user(102).addProperty("changePassword", false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Jan's registration waits for payment: from its summary to the payment screen, a workshop added, pay tapped. */
	private View chooseWorkshopAndPay() {
		MainActivity main = AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!");
		// The organiser has just updated the workshop, so the form's agenda sync brings it whatever the start's
		// concurrent syncs left stored.
		synchronized (server.store) {
			workshop().addProperty("version", server.store.nextVersion());
		}
		Fragment register = AppSession.openModule(main, 24);
		AppSession.waitForText(register::getView, "Awaiting payment", 20);
		// the form's agenda sync has stored the workshops
		AppSession.idleUntil(() -> !pl.elnobex.mkonferencja.MKApp.getInstance().getGroupManager().getRegistrationAgenda().isEmpty(), 20);
		AppSession.tap(register.getView(), "Zamawiam i płacę");
		View screen = AppSession.waitForActivity(PaymentActivity.class, 10).getWindow().getDecorView();
		AppSession.waitForText(() -> screen, "Total: 450 PLN", 20);
		assertTrue(AppSession.texts(screen).contains("Congress ticket\n450 PLN"));
		AppSession.tap(screen, WORKSHOP);
		AppSession.waitForText(() -> screen, "Total: 600 PLN", 5);
		AppSession.tap(screen, "Pay");
		return screen;
	}

	private JsonObject workshop() {
		return server.store.conference("optometry-2026").getAsJsonArray("agenda_items").get(1).getAsJsonObject();
	}

	private void confirm() {
		AppSession.tap(AppSession.waitForDialogText("Are you sure you want to continue?", 10), "Pay");
	}

	@Test
	public void paymentPageOfTheOrderOpens() {
		chooseWorkshopAndPay();
		confirm();
		Intent[] opened = new Intent[1];
		AppSession.idleUntil(() -> (opened[0] = AppSession.nextStarted()) != null && Intent.ACTION_VIEW.equals(opened[0].getAction()), 20);
		assertTrue(opened[0].getDataString(), opened[0].getDataString().startsWith("https://pay.events.example/order/"));
		assertEquals("[2]", server.store.user(102).getAsJsonObject("myAgendaItems").get("optometry-2026").toString());
	}

	@Test
	public void paidOrderIsNotPaidAgain() {
		View screen = chooseWorkshopAndPay();
		EngagementHandlers.markPaid(server.store, "optometry-2026", 102);
		confirm();
		AppSession.waitForText(() -> screen, "This order is already paid", 20);
	}

	@Test
	public void workshopTakenMeanwhileIsReported() {
		chooseWorkshopAndPay();
		synchronized (server.store) {
			workshop().addProperty("amountLimit", 1);
		}
		confirm();
		AppSession.waitForDialogText("These workshops are no longer available: " + WORKSHOP, 20);
		assertTrue(server.store.user(102).getAsJsonObject("myAgendaItems").entrySet().isEmpty());
	}
}
