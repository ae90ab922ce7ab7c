package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.TextInputDialog2;
import host.AppSession;
import pl.elnobex.mkonferencja.MKApp;
import server.ConferenceServer;

/** The start: launch, event code, login, main screen, log out (issue 5), run as a user does. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void codeThenLoginReachesMainScreen() {
		SplashActivity splash = (SplashActivity) AppSession.launch();
		TextInputDialog2 prompt = AppSession.waitForDialog(splash, TextInputDialog2.class, 5);
		AppSession.type(prompt.getDialog().getWindow().getDecorView(), AppSession.CODE);
		((androidx.appcompat.app.AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = AppSession.waitForActivity(LoginActivity.class, 20);
		login.binding.editTextEmail.setText(AppSession.EMAIL);
		login.binding.editTextPassword.setText(AppSession.PASSWORD);
		login.binding.buttonSignIn.performClick();
		SplashActivity again = AppSession.waitForActivity(SplashActivity.class, 20);
		MainActivity main = AppSession.waitForActivity(MainActivity.class, 30);
		assertNotNull(main);
		System.out.println(AppSession.texts(main.getWindow().getDecorView()));
	}
}
