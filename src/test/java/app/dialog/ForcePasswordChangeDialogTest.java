package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Forced password change (issue 6, job 4): a user the organiser flagged must choose a new password on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ForcePasswordChangeDialogTest {
	private ConferenceServer server;
	private ForcePasswordChangeDialog dialog;
	private JsonObject jan;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		MainActivity main = AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!");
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
	}

	@Test
	public void mismatchedConfirmationIsMarked() {
		change("Nowy-Start27", "Nowy-Start28");
		assertEquals(dialog.getString(R.string.error_passwords_are_diffrent),
				app.util.AppUtils.findTextInputLayout(dialog.passwordInput).getError().toString());
		assertEquals("Start2026!", jan.get("password").getAsString());
	}
}
