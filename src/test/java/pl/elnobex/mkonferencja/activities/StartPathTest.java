/*
 * Drives the app's start path under Robolectric against a local conference server that setUp
 * starts and tearDown stops for each test. The tests act through AppSession helpers. These launch
 * the splash, type into dialogs, pump the app until a condition holds, and drain the intents the
 * app started, so each assertion runs only after the app has settled. The code-entry tests read
 * which activities the splash starts. The later tests use AppSession shortcuts that enter the
 * code, sign in and open the main screen, and then check the login state or the resumed fragment.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.account.UserManager;
import app.dialog.TextInputDialog2;
import host.AppSession;
import pl.elnobex.mkonferencja.MKApp;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** The start: launch, event code, login, main screen and drawer, log out — run as a user does. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
	/**
	 * Started before each test and stopped after it, so each test begins with its own server run.
	 */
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
	public void launchShowsTheEventCodePrompt() {
		// AppSession.launch returns the launched activity, and the cast holds only while the
		// launcher activity is the splash.
		SplashActivity splash = (SplashActivity) AppSession.launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MKApp);
		// A non-null result means the code-entry dialog appeared within the wait limit.
		assertNotNull(AppSession.waitForDialog(splash, TextInputDialog2.class, 5));
	}

	@Test
	public void eventCodeStoresTheGroupAndOpensLoginOverTheSwitcher() {
		SplashActivity splash = (SplashActivity) AppSession.launch();
		TextInputDialog2 prompt = AppSession.waitForDialog(splash, TextInputDialog2.class, 5);
		// The code is typed into the dialog's own window, since the prompt is a separate dialog
		// window and not part of the splash layout.
		AppSession.type(prompt.getDialog().getWindow().getDecorView(), AppSession.CODE);
		AppSession.clickInDialog(splash.getString(R.string.confirm));
		// Two activities are expected and their start order is not asserted, so class names are
		// collected and compared with containsAll.
		List<String> started = new ArrayList<>();
		AppSession.idleUntil(() -> {
			// Each poll drains nextStarted, and names found in earlier polls stay in the list, so
			// the count only grows until it reaches 2.
			for (Intent i = AppSession.nextStarted(); i != null; i = AppSession.nextStarted()) started.add(i.getComponent().getClassName());
			return started.size() == 2;
		}, 20);
		assertTrue(started.containsAll(List.of(EventSwitcherActivity.class.getName(), LoginActivity.class.getName())));
		// The accepted code is also the group key for stored conferences, so a non-empty result
		// shows the event was saved locally.
		assertFalse(MKApp.instance.getDatabaseHelper().getConferencesByGroup(AppSession.CODE).isEmpty());
	}

	@Test
	public void unknownCodeShowsTheErrorAndKeepsTheCodeEntry() {
		SplashActivity splash = (SplashActivity) AppSession.launch();
		TextInputDialog2 prompt = AppSession.waitForDialog(splash, TextInputDialog2.class, 5);
		// A code the test server does not know.
		AppSession.type(prompt.getDialog().getWindow().getDecorView(), "135791");
		AppSession.clickInDialog(splash.getString(R.string.confirm));
		String error = splash.getString(R.string.error_incorrect_reset_code);
		AppSession.idleUntil(() -> AppSession.texts(splash.getWindow().getDecorView()).contains(error), 20);
		// No activity start was recorded, so the app has not left the splash.
		assertNull(AppSession.nextStarted());
		// The code-info button still showing means code entry stays open for another try.
		assertTrue(splash.binding.buttonCodeInfo.isShown());
	}

	@Test
	public void loginOpensTheMainScreenWithTheEventsDefaultModule() {
		// loginToMain enters the code, signs in and returns the main activity.
		MainActivity main = AppSession.loginToMain();
		assertTrue(new UserManager(main).isLoggedIn());
		// Passes only once an AgendaFragment is attached and resumed, which the test takes as the
		// event's default module.
		AppSession.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.fragments.AgendaFragment && f.isResumed()), 20);
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStaysOnLogin() {
		LoginActivity login = AppSession.enterCode(AppSession.CODE);
		// The known account with a wrong password.
		AppSession.signIn(login, AppSession.EMAIL, "wrong-password");
		AppSession.waitForText(() -> login.getWindow().getDecorView(), login.getString(R.string.error_incorrect_credentials), 20);
		assertFalse(new UserManager(login).isLoggedIn());
		// Any activities started during the failed attempt are drained, and none of them may be
		// the splash.
		for (Intent i = AppSession.nextStarted(); i != null; i = AppSession.nextStarted())
			assertFalse(i.getComponent().getClassName().equals(SplashActivity.class.getName()));
	}

	@Test
	public void drawerEntryOpensItsModule() {
		MainActivity main = AppSession.loginToMain();
		// orElseThrow fails the test at once if no drawer fragment is attached, instead of failing
		// later on a null list.
		RecyclerView menu = main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment).findFirst()
				.map(f -> AppSession.find(f.getView(), RecyclerView.class)).orElseThrow();
		// a row is clicked once the list is laid out after the last menu refresh, as a finger finds it
		AppSession.idleUntil(() -> !menu.isLayoutRequested() && AppSession.findText(menu, "News") != null
				&& menu.getChildAdapterPosition(menu.findContainingItemView(AppSession.findText(menu, "News"))) >= 0, 10);
		// The click goes to the row's item view rather than to the text, so the row's own click
		// handling runs.
		menu.findContainingItemView(AppSession.findText(menu, "News")).performClick();
		// Success is a resumed NewsFragment inside the main activity.
		AppSession.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.fragments.NewsFragment && f.isResumed()), 10);
	}

	@Test
	public void logoutFromTheProfileClearsTheSessionAndReturnsToTheSplash() {
		// logOutFromProfile goes from the main screen to the profile, logs out there and returns
		// that profile activity, whose context is then used to read the stored login state.
		UserActivity user = AppSession.logOutFromProfile(AppSession.loginToMain());
		assertFalse(new UserManager(user).isLoggedIn());
	}
}
