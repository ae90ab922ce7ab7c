/*
 * With requirePin set on optometry-2026 before login, each return to the app opens
 * LockScreenActivity. The tests type into its fields and read isFinishing to tell whether the lock
 * let the user through. The first lock shows inputLayout for a new PIN, with its confirmation in
 * secondaryField; once a PIN is stored, later locks hide inputLayout and check secondaryField
 * alone. enter fills both fields and presses submit each time.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import pl.elnobex.mkonferencja.manager.EncryptedPrefs;
import server.ConferenceServer;

/** PIN lock: an event whose config sets requirePin locks the app when the user comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		// Set on the server before login, so the config the app fetches already carries it.
		server.store.conference("optometry-2026").getAsJsonObject("config").addProperty("requirePin", true);
		main = AppSession.loginToMain();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private LockScreenActivity comeBack() {
		AppSession.leaveAndReturn(main);
		return AppSession.waitForActivity(LockScreenActivity.class, 5);
	}

	private static void enter(LockScreenActivity lock, String pin, String again) {
		lock.binding.inputField.setText(pin);
		((android.widget.EditText) lock.binding.secondaryField).setText(again);
		lock.binding.submitButton.performClick();
	}

	@Test
	public void pinIsSetThenAskedOnReturn() {
		LockScreenActivity lock = comeBack();
		assertEquals(View.VISIBLE, lock.binding.inputLayout.getVisibility());
		enter(lock, "2468", "2468");
		assertTrue(lock.isFinishing());
		lock = comeBack();
		// A PIN is stored, so the new-PIN field is hidden and only secondaryField is checked; the
		// hidden field gets "".
		assertEquals(View.GONE, lock.binding.inputLayout.getVisibility());
		enter(lock, "", "1357");
		assertFalse(lock.isFinishing());
		enter(lock, "", "2468");
		assertTrue(lock.isFinishing());
	}

	@Test
	public void closeDoesNotUnlockAStoredPin() {
		enter(comeBack(), "2468", "2468");
		LockScreenActivity lock = comeBack();
		// With a PIN stored, close leaves the lock open instead of letting the user through.
		lock.binding.closeButton.performClick();
		assertFalse(lock.isFinishing());
	}

	@Test
	public void differentConfirmationSetsNoPin() {
		LockScreenActivity lock = comeBack();
		enter(lock, "2468", "2486");
		assertFalse(lock.isFinishing());
		// The pin key of the publicConfig prefs stays at its "" default, so a mismatched
		// confirmation stores nothing.
		assertEquals("", new EncryptedPrefs("publicConfig", false).getString("pin", ""));
	}
}
