/*
 * Runs the registration module against the local server. The form's fields are filled through
 * their labels and sent, and the record the server stores under registrations is compared with
 * what was typed. The main test then steps through the workshop and summary pages. It calls
 * increaseStep directly three times to show that the step holds at the payment page, then taps the
 * order button to check the browser intent and the order it creates. The other tests cover a form
 * reload that fails with a server error and a form sent with required fields empty.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import app.account.ResultCallback;
import host.AppSession;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.RegistrationApi;
import server.ConferenceServer;

/** Registration form (module 24): pages from the server's form (52), sent (54), stepped (53), then the payment page (54). */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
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
	 * Finds the label's view, then the first EditText inside the label's parent, so each field
	 * must share a parent with its label.
	 */
	private static void fill(View form, String label, String text) {
		((EditText) AppSession.find((View) AppSession.findText(form, label).getParent(), EditText.class)).setText(text);
	}

	/**
	 * Reads the event's registrations array straight from the server store, so each call sees what
	 * the server has written so far.
	 */
	private JsonArray registrations() {
		return server.store.conference("optometry-2026").getAsJsonArray("registrations");
	}

	@Test
	public void formIsSentAndThePaymentPageOpened() {
		Fragment register = AppSession.openModule(AppSession.loginToMain(), 24);
		View form = AppSession.waitForText(register::getView, "First name*", 20).getRootView();
		fill(form, "First name*", "Anna");
		fill(form, "Last name*", "Nowak");
		fill(form, "E-mail*", "anna.nowak@example.com");
		AppSession.tap(form, "Optometrist");
		AppSession.tap(form, "I accept the terms *");
		AppSession.tap(form, "Next");
		AppSession.waitForText(register::getView, "Choose the workshops you want to attend.", 20);
		// Index 1 is used because the store is seeded with one registration at index 0, as
		// emptyRequiredFieldsAreNotSent asserts.
		JsonObject mine = registrations().get(1).getAsJsonObject();
		assertEquals("{\"firstName\":\"Anna\",\"lastName\":\"Nowak\",\"email\":\"anna.nowak@example.com\",\"profession\":\"optometrist\",\"terms\":\"true\"}",
				mine.get("answers").toString());
		AppSession.tap(register.getView(), "Kontynuuj");
		AppSession.waitForText(register::getView, "Razem do zapłaty", 20);
		String summary = AppSession.texts(register.getView());
		assertTrue(summary, summary.contains("Your details are saved.") && summary.contains("Congress ticket\nCena\n450\n") && summary.contains("Razem do zapłaty\n600"));
		// "one step on", asked for again and again, stops at the payment page while no order is paid
		int[] answered = new int[1];
		// Both callbacks count, so the wait below ends after three answers whether each call
		// succeeded or failed.
		for (int i = 0; i < 3; i++)
			new RegistrationApi(register.requireActivity()).increaseStep(mine.get("token").getAsString(), new ResultCallback<JSONObject>() {
				public void onSuccess(JSONObject body) { answered[0]++; }
				public void onError(ApiClient.ApiResult result) { answered[0]++; }
			});
		AppSession.idleUntil(() -> answered[0] == 3, 20);
		// After three requests the step is still 4, and no order exists until the order button
		// below is tapped.
		assertEquals(4, mine.get("step").getAsInt());
		assertFalse(mine.has("order"));
		AppSession.tap(register.getView(), "Zamawiam i płacę");
		Intent[] opened = new Intent[1];
		// The assignment inside the condition keeps the latest started intent so the assertions
		// can read it. The wait ends at the first ACTION_VIEW intent.
		AppSession.idleUntil(() -> (opened[0] = AppSession.nextStarted()) != null && Intent.ACTION_VIEW.equals(opened[0].getAction()), 20);
		assertEquals("https://pay.events.example/order/" + mine.get("order").getAsString(), opened[0].getDataString());
		assertEquals("unpaid: awaiting payment", 1, mine.get("orderStatus").getAsInt());
		assertEquals(5, mine.get("step").getAsInt());
	}

	@Test
	public void theStoredFormIsShownWhenLoadingFails() {
		pl.elnobex.mkonferencja.activities.MainActivity main = AppSession.loginToMain();
		AppSession.waitForText(AppSession.openModule(main, 24)::getView, "First name*", 20);
		// This route is inserted ahead of the existing ones, so every later get-data.json request
		// answers with a 500 error.
		server.routes.add(0, new ConferenceServer.Route("GET", java.util.regex.Pattern.compile(".*/registration/get-data\\.json"), java.util.List.of(), ConferenceServer.OPEN, r -> ConferenceServer.error(500, 500, "", "Server error")));
		// Opening another module and then 24 again makes the form load anew against the failing
		// route, and the form's label must still appear.
		AppSession.openModule(main, 9);
		AppSession.waitForText(AppSession.openModule(main, 24)::getView, "First name*", 20);
	}

	@Test
	public void emptyRequiredFieldsAreNotSent() {
		Fragment register = AppSession.openModule(AppSession.loginToMain(), 24);
		View form = AppSession.waitForText(register::getView, "First name*", 20).getRootView();
		fill(form, "First name*", "Anna");
		AppSession.tap(form, "Next");
		// A fixed idle is used instead of a condition, because the test shows that nothing arrives
		// and so there is nothing to wait for.
		AppSession.idle(Duration.ofSeconds(2));
		assertEquals("only the seeded registration", 1, registrations().size());
		assertTrue(AppSession.texts(register.getView()).contains("Last name*"));
	}
}
