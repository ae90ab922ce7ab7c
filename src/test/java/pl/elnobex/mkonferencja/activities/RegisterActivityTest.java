/*
 * setUp fills an e-mail and password on the login screen and taps sign-up, so each test starts
 * with RegisterActivity opening; form returns the RegisterFragment2 it hosts in R.id.container.
 * The tests fill the form, tick the privacy checkbox and press register, then check the user and
 * mail stored by the server or the error shown. The first test also hands RegisterActivity's
 * result back to the login screen by hand through receiveResult and checks that the login e-mail
 * is filled from it.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.base.ConfirmDialogFragment;
import app.fragments.RegisterFragment2;
import host.AppSession;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Sign-up: from the login screen's sign-up button through RegisterFragment2 to register.json. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private ConferenceServer server;
	private LoginActivity login;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		login = AppSession.enterCode(AppSession.CODE);
		login.binding.emailEditText.setText("marta.lis@example.com");
		login.binding.passwordEditText.setText("Widzenie2026!");
		// The e-mail and password typed here go on to the form, and the password is what the new
		// account gets.
		login.binding.buttonSignUp.performClick();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private RegisterFragment2 form(RegisterActivity register) {
		// The cast throws if any other fragment sits in the container.
		return (RegisterFragment2) register.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void signUpCreatesAccountAndFillsLoginEmail() {
		RegisterActivity register = AppSession.waitForActivity(RegisterActivity.class, 5);
		RegisterFragment2 form = form(register);
		assertEquals("marta.lis@example.com", form.binding.emailEditText.getText().toString());
		form.binding.nickEditText.setText("martalis");
		form.binding.checkBoxPP.setChecked(true);
		form.binding.registerButton.performClick();
		// The dialog shows once the server has stored the account, so the checks below find the
		// user.
		ConfirmDialogFragment done = AppSession.waitForDialog(register, ConfirmDialogFragment.class, 20);
		JsonObject user = server.store.userByLogin("marta.lis@example.com");
		assertEquals("martalis", user.get("nick").getAsString());
		assertEquals("Widzenie2026!", user.get("password").getAsString());
		assertTrue(server.store.data.getAsJsonArray("mails").toString().contains("marta.lis@example.com"));
		((AlertDialog) done.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short idle lets the finish that follows the dialog's button take effect.
		AppSession.idle(java.time.Duration.ofMillis(300));
		assertTrue(register.isFinishing());
		// Pairs the intent the login screen started for result with the register screen's result
		// code and data, as the login screen would receive them.
		Shadows.shadowOf(login).receiveResult(Shadows.shadowOf(login).getNextStartedActivityForResult().intent,
				Shadows.shadowOf(register).getResultCode(), Shadows.shadowOf(register).getResultIntent());
		assertEquals("marta.lis@example.com", login.binding.emailEditText.getText().toString());
	}

	@Test
	public void emptyNickIsMarkedAndNothingIsSent() {
		RegisterActivity register = AppSession.waitForActivity(RegisterActivity.class, 5);
		RegisterFragment2 form = form(register);
		form.binding.checkBoxPP.setChecked(true);
		form.binding.registerButton.performClick();
		// With the nick empty, the form marks the field and sends nothing, so no user exists for
		// the e-mail afterwards.
		AppSession.idle(java.time.Duration.ofMillis(500));
		assertEquals(register.getString(R.string.error_field_required), form.binding.textInputLayoutNick.getError().toString());
		assertEquals(null, server.store.userByLogin("marta.lis@example.com"));
	}

	@Test
	public void usedEmailIsRefused() {
		RegisterActivity register = AppSession.waitForActivity(RegisterActivity.class, 5);
		RegisterFragment2 form = form(register);
		// AppSession.EMAIL belongs to an existing account, so the server refuses it and no user
		// with nick anna2 is stored.
		form.binding.emailEditText.setText(AppSession.EMAIL);
		form.binding.nickEditText.setText("anna2");
		form.binding.checkBoxPP.setChecked(true);
		form.binding.registerButton.performClick();
		String used = register.getString(R.string.error_email_used);
		AppSession.idleUntil(() -> AppSession.texts(register.getWindow().getDecorView()).contains(used), 20);
		assertFalse(server.store.data.getAsJsonArray("users").toString().contains("anna2"));
	}
}
