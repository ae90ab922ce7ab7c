/*
 * Logs in to the main screen, clicks a menu item through Robolectric's shadow, and waits until
 * PrivacyPolicyActivity shows a text from the server's privacy_policy data. The last test edits
 * the server's policy text after the first opening and still expects the first text, so the app
 * keeps its stored copy when the server has nothing newer.
 */
package pl.elnobex.mkonferencja.activities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import host.AppSession;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Privacy policy and terms: the main screen's menu opens them, fetched from the event (32, 33). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void open(int item, String text) {
		Shadows.shadowOf(main).clickMenuItem(item);
		PrivacyPolicyActivity page = AppSession.waitForActivity(PrivacyPolicyActivity.class, 5);
		// The text must show within the wait, or idleUntil ends the test.
		AppSession.idleUntil(() -> AppSession.texts(page.getWindow().getDecorView()).contains(text), 20);
	}

	@Test
	public void policyFromMenu() {
		open(R.id.nav_policy, "The organiser processes your data to run the event.");
	}

	@Test
	public void termsFromMenu() {
		open(R.id.nav_regulation, "Badges are personal and may not be passed on.");
	}

	@Test
	public void storedPolicyStaysWhenNothingNewer() {
		open(R.id.nav_policy, "The organiser processes your data");
		// The text is changed but not its version, so the app is expected to keep showing its
		// stored copy.
		server.store.conference("optometry-2026").getAsJsonObject("privacy_policy").addProperty("policy", "<p>Not sent: same version.</p>");
		open(R.id.nav_policy, "The organiser processes your data");
	}
}
