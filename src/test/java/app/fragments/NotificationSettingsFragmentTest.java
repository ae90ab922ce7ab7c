package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
		SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(view.seekBar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(view.seekBar);
		view.seekBar.setProgress(2);
		drag.onStopTrackingTouch(view.seekBar);
		assertEquals("Remind me 15 minutes before", view.sliderLabel.getText().toString());
		AppSession.openModule(main, 8);
		FragmentSettingsBinding again = ((NotificationSettingsFragment) AppSession.openModule(main, 16)).getBoundData();
		assertTrue(again.radioBtnFav.isChecked());
		assertEquals(2, again.seekBar.getProgress());
		assertEquals("Remind me 15 minutes before", again.sliderLabel.getText().toString());
	}

	@Test
	public void emailNotificationsSwitchedOffOnTheServer() {
		FragmentSettingsBinding view = settings.getBoundData();
		assertTrue(view.checkBoxEmail.isShown() && view.checkBoxEmail.isChecked());
		view.checkBoxEmail.performClick();
		AppSession.idleUntil(() -> server.store.user(101).has("emailNotifications"), 20);
		assertFalse(server.store.user(101).get("emailNotifications").getAsBoolean());
	}

	@Test
	public void anotherLanguageRestartsTheAppInIt() {
		FragmentSettingsBinding view = settings.getBoundData();
		int other = view.spinnerLang.getSelectedItemPosition() == 0 ? 1 : 0;
		String name = String.valueOf(view.spinnerLang.getItemAtPosition(other));
		view.spinnerLang.setSelection(other);
		Intent restart = AppSession.nextStarted();
		AppSession.idle(java.time.Duration.ofMillis(300));
		for (Intent i = restart; i != null; i = AppSession.nextStarted()) restart = i;
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		String lang = pl.elnobex.mkonferencja.MKApp.getInstance().getSessionManager().getCurrentLanguage();
		assertEquals(name, new java.util.Locale(lang).getDisplayLanguage(new java.util.Locale(lang)));
	}
}
