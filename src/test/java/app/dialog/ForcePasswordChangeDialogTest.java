package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Forced password change: a user the organiser flagged must choose a new password on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ForcePasswordChangeDialogTest {
	private ConferenceServer server;
	private MainActivity main;
	private ForcePasswordChangeDialog dialog;
	private JsonObject jan;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!");
		dialog = AppSession.waitForDialog(main, ForcePasswordChangeDialog.class, 20);
		jan = server.store.userByLogin("jan.kowalski@example.com");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void change(String password, String again) {
		dialog.passwordInput.setText(password);
		dialog.confirmPasswordInput.setText(again);
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void newPasswordIsSetAndDialogCloses() {
		change("Nowy-Start27", "Nowy-Start27");
		AppSession.idleUntil(() -> !dialog.isAdded(), 20);
		assertEquals("Nowy-Start27", jan.get("password").getAsString());
		assertFalse(jan.get("changePassword").getAsBoolean());
		// back in the app later the change is not asked again
		AppSession.leaveAndReturn(main);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogForcePass"));
	}

	/** After the change the session is kept: logging out from the profile unregisters the device on the server. */
	@Test
	public void logoutAfterChangeUnregistersDevice() {
		AppSession.idleUntil(() -> jan.has("devices") && jan.getAsJsonArray("devices").size() == 1, 20);
		change("Nowy-Start27", "Nowy-Start27");
		AppSession.idleUntil(() -> !dialog.isAdded(), 20);
		AppSession.logOutFromProfile(main);
		assertEquals(0, jan.getAsJsonArray("devices").size());
	}

	/** The dialog's other way out: logging out there unregisters the device and ends the session. */
	@Test
	public void logoutInsteadOfChangeUnregistersDevice() {
		AppSession.idleUntil(() -> jan.has("devices") && jan.getAsJsonArray("devices").size() == 1, 20);
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppSession.waitForActivity(SplashActivity.class, 20);
		assertEquals(0, jan.getAsJsonArray("devices").size());
		assertFalse(new app.account.UserManager(main).isLoggedIn());
	}

	@Test
	public void mismatchedConfirmationIsMarked() {
		change("Nowy-Start27", "Nowy-Start28");
		assertEquals(dialog.getString(R.string.error_passwords_are_diffrent),
				app.util.AppUtils.findTextInputLayout(dialog.passwordInput).getError().toString());
		assertEquals("Start2026!", jan.get("password").getAsString());
	}
}
