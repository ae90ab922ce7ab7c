/*
 * Tests feedback module 5 through its FeedbackBinding. One test sends a comment with a reply
 * address and checks the stored row and the cleared form. Another checks that the send button
 * stays disabled on empty text. A third checks that a malformed address is refused with a toast
 * and nothing stored, and that the clear button empties the address. feedback() reads the server's
 * "feedback" rows for every check.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppSession;
import host.Screens;
import pl.mkonferencja.optometria.R;
import pl.mkonferencja.optometria.databinding.FeedbackBinding;
import server.ConferenceServer;

/** Feedback to the organiser (module 5, endpoint 44). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private FeedbackBinding open() {
		FeedbackFragment feedback = (FeedbackFragment) Screens.openModule(Screens.settledMain(), 5);
		// The fragment's binding field is cast to FeedbackBinding to reach the form's views.
		return (FeedbackBinding) feedback.binding;
	}

	@Test
	public void feedbackReachesTheOrganiser() {
		FeedbackBinding form = open();
		form.editTextFeedback.setText("More breaks between the workshops, please.");
		form.editTextEmail.setText("anna.nowak@example.com");
		form.buttonSendFeedback.performClick();
		// Waiting for exactly one row also shows the send was not duplicated.
		AppSession.idleUntil(() -> feedback().size() == 1, 10);
		JsonObject row = feedback().get(0).getAsJsonObject();
		assertEquals("More breaks between the workshops, please.", row.get("comment").getAsString());
		assertEquals("anna.nowak@example.com", row.get("email").getAsString());
		assertEquals(101, row.get("userId").getAsInt());
		// After a successful send the comment field is cleared.
		AppSession.idleUntil(() -> form.editTextFeedback.getText().length() == 0, 5);
	}

	@Test
	public void anEmptyFeedbackCannotBeSent() {
		FeedbackBinding form = open();
		assertFalse(form.buttonSendFeedback.isEnabled());
		// Typing and then clearing the text shows that the button's state follows the text, not
		// just its initial value.
		form.editTextFeedback.setText("x");
		form.editTextFeedback.setText("");
		assertFalse(form.buttonSendFeedback.isEnabled());
	}

	@Test
	public void aWrongReplyAddressIsRefusedBeforeSending() {
		FeedbackBinding form = open();
		form.editTextFeedback.setText("Great venue.");
		// An address without a domain is rejected before any request. The test expects the
		// error_invalid_email toast and zero stored rows.
		form.editTextEmail.setText("anna.nowak@");
		form.buttonSendFeedback.performClick();
		AppSession.idle(java.time.Duration.ofSeconds(1));
		assertEquals(form.getRoot().getContext().getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
		assertEquals(0, feedback().size());
		form.buttonClearFeedbackEmail.performClick();
		assertEquals("", form.editTextEmail.getText().toString());
	}

	private JsonArray feedback() {
		// Locks the store while copying and returns a deep copy, so checks read a snapshot. When
		// the key is absent, an empty array gives size 0.
		synchronized (server.store) {
			JsonElement rows = server.store.conference("optometry-2026").get("feedback");
			return rows == null ? new JsonArray() : rows.getAsJsonArray().deepCopy();
		}
	}
}
