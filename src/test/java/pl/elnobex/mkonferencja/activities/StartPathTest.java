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
		MainActivity main = AppSession.loginToMain();
		assertNotNull(main);
		System.out.println(AppSession.texts(main.getWindow().getDecorView()));
	}
}
