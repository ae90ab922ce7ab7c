/*
 * Exercises the login screen's account actions against ConferenceServer, checking their effects in
 * its store: mails recorded in the "mails" array, users' passwords and event membership. Each test
 * enters an event code, fills binding fields and clicks a button, then waitForText waits for a
 * resource string to show in the window before the store is checked. requestReset and answer split
 * the password reset into asking for the mailed code and sending it back in the ConstantsHolder
 * dialog with a new password.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.ConstantsHolder;
import host.AppSession;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** The login screen's account jobs: resend the confirmation e-mail, reset a password, a security code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
	 * Resolves the resource id to its text and waits until the login window's texts contain it.
	 */
	private static void waitForText(LoginActivity login, int text) {
		String wanted = login.getString(text);
		AppSession.idleUntil(() -> AppSession.texts(login.getWindow().getDecorView()).contains(wanted), 20);
	}

	/**
	 * The newest recorded mail; on an empty array get(-1) throws, so call it only after a mail is
	 * expected.
	 */
	private JsonObject lastMail() {
		JsonArray mails = server.store.data.getAsJsonArray("mails");
		return mails.get(mails.size() - 1).getAsJsonObject();
	}

	@Test
	public void resendSendsConfirmationMailAgain() {
		LoginActivity login = AppSession.enterCode(AppSession.CODE);
		login.binding.emailEditText.setText("zofia.kaczmarek@example.com");
		login.binding.buttonResendEmail.performClick();
		waitForText(login, R.string.email_resend);
		assertEquals("zofia.kaczmarek@example.com", lastMail().get("to").getAsString());
		assertEquals("c0nf1rm-zofia-0610", lastMail().get("code").getAsString());
	}

	/** Reset by e-mail: the code the server mailed, typed into the app's dialog with a new password. */
	private ConstantsHolder requestReset(LoginActivity login) {
		login.binding.emailEditText.setText(AppSession.EMAIL);
		login.binding.buttonPassword.performClick();
		return AppSession.waitForDialog(login, ConstantsHolder.class, 20);
	}

	private static void answer(ConstantsHolder dialog, String code, String password) {
		dialog.resetCode.setText(code);
		dialog.newPassword.setText(password);
		dialog.confirmPassword.setText(password);
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void resetPasswordWithMailedCode() {
		LoginActivity login = AppSession.enterCode(AppSession.CODE);
		ConstantsHolder dialog = requestReset(login);
		assertEquals(AppSession.EMAIL, lastMail().get("to").getAsString());
		// Uses the code the server recorded in its mail, as the user would read it from the
		// e-mail.
		answer(dialog, lastMail().get("code").getAsString(), "Nowe-Haslo26");
		waitForText(login, R.string.password_changed);
		assertEquals("Nowe-Haslo26", server.store.userByLogin(AppSession.EMAIL).get("password").getAsString());
	}

	@Test
	public void wrongResetCodeKeepsOldPassword() {
		LoginActivity login = AppSession.enterCode(AppSession.CODE);
		ConstantsHolder dialog = requestReset(login);
		String code = lastMail().get("code").getAsString();
		// Picks a code that cannot match: if the mailed one is "000000" it sends "111111",
		// otherwise "000000".
		answer(dialog, code.equals("000000") ? "111111" : "000000", "Nowe-Haslo26");
		waitForText(login, R.string.error_code_invalid);
		// The stored password still equals the one the account started with.
		assertEquals(AppSession.PASSWORD, server.store.userByLogin(AppSession.EMAIL).get("password").getAsString());
	}

	@Test
	public void securityCodeOpensSecuredEvent() {
		// Code 975310 opens an event that also asks for a security code, so the access-code field
		// is shown.
		LoginActivity login = AppSession.enterCode("975310");
		assertEquals(View.VISIBLE, login.binding.textInputLayoutAccessCode.getVisibility());
		login.binding.editTextPin.setText("MC2026");
		MainActivity main = AppSession.login(login, AppSession.EMAIL, AppSession.PASSWORD);
		// Logging in with the right security code makes the user a member of that event on the
		// server.
		assertTrue(server.store.isMember(server.store.userByLogin(AppSession.EMAIL), "optometry-masterclass-2026"));
		assertEquals("optometry-masterclass-2026", pl.elnobex.mkonferencja.MKApp.getInstance().getSessionManager().getSlug());
	}

	@Test
	public void wrongSecurityCodeShowsItsErrorOnLogin() {
		LoginActivity login = AppSession.enterCode("975310");
		login.binding.editTextPin.setText("XX2025");
		// The wrong code keeps the user on the login screen, and no membership is added.
		AppSession.signIn(login, AppSession.EMAIL, AppSession.PASSWORD);
		waitForText(login, R.string.error_incorrect_code);
		assertFalse(login.isFinishing());
		assertFalse(server.store.isMember(server.store.userByLogin(AppSession.EMAIL), "optometry-masterclass-2026"));
	}

	@Test
	public void smsResetForUnknownPhoneIsRefused() {
		LoginActivity login = AppSession.enterCode(AppSession.CODE);
		// A phone number in the login field sends the reset by SMS; an unknown number is refused
		// before any mail is recorded.
		login.binding.emailEditText.setText("+48 600 999 9999");
		login.binding.buttonPassword.performClick();
		waitForText(login, R.string.error_no_phone_in_system);
		assertEquals(0, server.store.data.getAsJsonArray("mails").size());
	}

	@Test
	public void aFailedAccountFetchClosesItsProgressDialog() {
		LoginActivity login = AppSession.enterCode(AppSession.CODE);
		// With the server stopped, the account fetch below fails with a connection error.
		server.stop();
		new app.handlers.LoginLoaderAction(login).invoke();
		waitForText(login, R.string.error_connection);
		// The progress dialog tagged "Dialog" is removed after the failure.
		assertNull(login.getSupportFragmentManager().findFragmentByTag("Dialog"));
	}
}
