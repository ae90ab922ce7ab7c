/*
 * Tests the settings module; setUp logs in and opens it before each test. The reminder test picks
 * the favourites option and drags the slider. It then opens another module and returns, to check
 * that the choice was kept. The e-mail test unticks the box and waits for the server's user record
 * to get emailNotifications set to false. The language test switches to Polish and back to English
 * through chooseLanguage. Each switch restarts the app at its splash, which needs the event code
 * again before the main screen returns.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.mkonferencja.optometria.databinding.FragmentSettingsBinding;
import server.ConferenceServer;

/** Settings (module 16): reminder time and kind, e-mail notifications (13 with emailNotifications), language. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsFragmentTest {
	private ConferenceServer server;
	private MainActivity main;
	private NotificationSettingsFragment settings;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
		settings = (NotificationSettingsFragment) AppSession.openModule(main, 16);
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	@Test
	public void reminderKindAndTimeAreKept() {
		FragmentSettingsBinding view = settings.getBoundData();
		view.radioBtnFav.performClick();
		// Calls the slider's registered listener around setProgress, so the fragment sees a full
		// drag from start to stop, not a bare progress change.
		SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(view.seekBar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(view.seekBar);
		view.seekBar.setProgress(2);
		drag.onStopTrackingTouch(view.seekBar);
		// Slider step 2 is shown as a 15-minute reminder.
		assertEquals("Remind me 15 minutes before", view.sliderLabel.getText().toString());
		// Leaves settings for another module, so the second binding below comes from a newly
		// opened settings screen and shows what was kept.
		AppSession.openModule(main, 8);
		FragmentSettingsBinding again = ((NotificationSettingsFragment) AppSession.openModule(main, 16)).getBoundData();
		assertTrue(again.radioBtnFav.isChecked());
		assertEquals(2, again.seekBar.getProgress());
		assertEquals("Remind me 15 minutes before", again.sliderLabel.getText().toString());
	}

	@Test
	public void emailNotificationsSwitchedOffOnTheServer() {
		FragmentSettingsBinding view = settings.getBoundData();
		// The box must be visible and ticked at the start. The wait below looks for the key to
		// appear, because the user record lacks emailNotifications until the click sends it.
		assertTrue(view.checkBoxEmail.isShown() && view.checkBoxEmail.isChecked());
		view.checkBoxEmail.performClick();
		AppSession.idleUntil(() -> server.store.user(101).has("emailNotifications"), 20);
		assertFalse(server.store.user(101).get("emailNotifications").getAsBoolean());
	}

	@Test
	public void polishThenEnglishRestartsTheAppWithItsLabels() {
		MainActivity polish = chooseLanguage(settings, "polski", "Potwierdź");
		NotificationSettingsFragment again = (NotificationSettingsFragment) AppSession.openModule(polish, 16);
		// Both labels read in Polish, which shows the restarted app took the language.
		host.Screens.waitForText(again, "Język", 10);
		host.Screens.waitForText(again, "Przypominaj o ulubionych sesjach", 10);
		MainActivity english = chooseLanguage(again, "English", "Confirm");
		host.Screens.waitForText(AppSession.openModule(english, 16), "Remind me of my favourite sessions", 10);
	}

	/** Picks the language in the settings' list; the app restarts at its splash, which asks for the event code (its
	 * buttons already in that language) and then opens the main screen. */
	private static MainActivity chooseLanguage(NotificationSettingsFragment settings, String name, String confirm) {
		android.widget.Spinner list = settings.getBoundData().spinnerLang;
		// Selects the entry whose shown name matches; the selection alone leads to the restart at
		// the splash.
		for (int i = 0; i < list.getCount(); i++) if (name.equals(list.getItemAtPosition(i))) list.setSelection(i);
		SplashActivity splash = AppSession.waitForActivity(SplashActivity.class, 10);
		String lang = pl.elnobex.mkonferencja.MKApp.getInstance().getSessionManager().getCurrentLanguage();
		// The session's stored language code, named in that same language, must read exactly as
		// the chosen list entry.
		assertEquals(name, new java.util.Locale(lang).getDisplayLanguage(new java.util.Locale(lang)));
		app.dialog.TextInputDialog2 prompt = AppSession.waitForDialog(splash, app.dialog.TextInputDialog2.class, 5);
		// Types the event code into the splash prompt and taps confirm by its label. That label is
		// given in the new language, so finding it also checks that the splash is translated.
		AppSession.type(prompt.getDialog().getWindow().getDecorView(), AppSession.CODE);
		AppSession.tap(prompt.getDialog().getWindow().getDecorView(), confirm);
		// Allows a longer wait, since the main screen follows only after the event code is sent
		// and the app loads again.
		return AppSession.waitForActivity(MainActivity.class, 30);
	}
}
