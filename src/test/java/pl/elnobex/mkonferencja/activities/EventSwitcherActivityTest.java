/*
 * Drives the event switcher against a local ConferenceServer. setUp starts the server, logs in
 * with event code 135790 and waits for EventSwitcherActivity, which every helper then reads
 * through the switcher field. The tests tap event rows, answer dialogs or pick menu items, then
 * check the session's slug, the login state or a text shown in the window. listing finds the
 * EventsListFragment page whose adapter holds a Conference with the given name, and tap waits for
 * that page before clicking the row. toSwitcher reassigns switcher whenever a new switcher is
 * opened over a main screen, so later taps act on the newest one.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.base.ConfirmDialogFragment;
import app.dialog.TextInputDialog2;
import app.fragments.EventsListFragment;
import host.AppSession;
import pl.elnobex.mkonferencja.MKApp;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/**
 * Event switcher: an event that asks for a general password opens the switcher from the main
 * screen; there the user gives the password, adds another event's code, switches and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class EventSwitcherActivityTest {
	/**
	 * The event whose row asks for a password in these tests; rows are matched by Conference.name,
	 * so this must equal the name the server sends.
	 */
	private static final String WORKSHOPS = "Optometry Workshops 2026";
	private ConferenceServer server;
	/**
	 * The switcher now on screen; setUp sets it and toSwitcher replaces it, and listing, tap and
	 * the menu clicks all read it.
	 */
	private EventSwitcherActivity switcher;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		AppSession.login(AppSession.enterCode("135790"), AppSession.EMAIL, AppSession.PASSWORD);
		// Logging in with this code ends on the switcher, not the main screen, so the tests start
		// there.
		switcher = AppSession.waitForActivity(EventSwitcherActivity.class, 10);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The list of the switcher's page that shows the event, once the groups are listed; else null. */
	private ListView listing(String event) {
		// Pages whose view is not created yet are skipped; the first page whose adapter has a row
		// of that name wins. Every adapter item is cast to app.model.Conference, so any other item
		// type would throw.
		for (Fragment f : switcher.getSupportFragmentManager().getFragments())
			if (f instanceof EventsListFragment page && page.getView() != null) {
				ListView list = AppSession.find(page.getView(), ListView.class);
				for (int i = 0; i < list.getAdapter().getCount(); i++)
					if (((app.model.Conference) list.getAdapter().getItem(i)).name.equals(event)) return list;
			}
		return null;
	}

	/** Taps the event in the list that shows it. */
	private void tap(String event) {
		// Waits until some page lists the event, so the click below never runs on a list that is
		// still empty.
		AppSession.idleUntil(() -> listing(event) != null, 20);
		ListView list = listing(event);
		// Every row with that name is clicked, so a duplicate name would be clicked twice. The row
		// view passed is built fresh by the adapter, with no recycled view.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((app.model.Conference) list.getAdapter().getItem(i)).name.equals(event)) list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
	}

	/**
	 * Types into the dialog's window and presses its positive button; the cast requires the dialog
	 * to be an AlertDialog.
	 */
	private static void answer(DialogFragment dialog, String text) {
		AppSession.type(dialog.getDialog().getWindow().getDecorView(), text);
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void generalPasswordOpensEvent() {
		tap(WORKSHOPS);
		// The password dialog opens over the switcher; once the password is accepted the app
		// passes through SplashActivity before the main screen.
		answer(AppSession.waitForDialog(switcher, TextInputDialog2.class, 5), "Lens2026");
		AppSession.waitForActivity(SplashActivity.class, 20);
		MainActivity main = AppSession.waitForActivity(MainActivity.class, 30);
		assertFalse(main.isFinishing());
		assertEquals("optometry-workshops-2026", MKApp.getInstance().getSessionManager().getSlug());
	}

	/** The switcher opened over the main screen, as the drawer's change button opens it. */
	private void toSwitcher(MainActivity main) {
		// Opens the switcher with a plain Intent in place of the drawer button, then rebinds
		// switcher to the new activity.
		main.startActivity(new android.content.Intent(main, EventSwitcherActivity.class));
		switcher = AppSession.waitForActivity(EventSwitcherActivity.class, 10);
	}

	/** An event opened by its general password, then another one picked: each main screen stays open. */
	@Test
	public void otherEventPickedAfterGeneralPassword() {
		tap(WORKSHOPS);
		answer(AppSession.waitForDialog(switcher, TextInputDialog2.class, 5), "Lens2026");
		AppSession.waitForActivity(SplashActivity.class, 20);
		toSwitcher(AppSession.waitForActivity(MainActivity.class, 30));
		AppSession.idleUntil(() -> listing(WORKSHOPS) != null, 20);
		// The add button leads to SplashActivity, which asks for an event code in its own
		// TextInputDialog2.
		switcher.binding.fab.performClick();
		SplashActivity splash = AppSession.waitForActivity(SplashActivity.class, 5);
		answer(AppSession.waitForDialog(splash, TextInputDialog2.class, 5), AppSession.CODE);
		toSwitcher(AppSession.waitForActivity(MainActivity.class, 30));
		// The second tap goes straight to SplashActivity: no password dialog is answered, since
		// this event was opened once already.
		tap(WORKSHOPS);
		AppSession.waitForActivity(SplashActivity.class, 20);
		MainActivity main = AppSession.waitForActivity(MainActivity.class, 30);
		// Lets pending work finish before the checks, so the database list below reflects the
		// event's work once it has ended.
		AppSession.settle();
		assertFalse(main.isFinishing());
		assertEquals("optometry-workshops-2026", MKApp.getInstance().getSessionManager().getSlug());
		// its database has one name: a second one (no language yet) was closed while the event's work still used it
		assertFalse(java.util.List.of(main.databaseList()).contains("optometry-workshops-2026null"));
	}

	@Test
	public void wrongGeneralPasswordIsRefused() {
		tap(WORKSHOPS);
		answer(AppSession.waitForDialog(switcher, TextInputDialog2.class, 5), "Lens2025");
		// The error text is read from resources, so the check follows the app's language.
		String refused = switcher.getString(R.string.error_incorrect_code);
		// Passes once the error text shows anywhere in the switcher's window.
		AppSession.idleUntil(() -> AppSession.texts(switcher.getWindow().getDecorView()).contains(refused), 20);
	}

	@Test
	public void addedCodeSwitchesToItsEvent() {
		AppSession.idleUntil(() -> listing(WORKSHOPS) != null, 20);
		// CODE leads to optometry-2026, so the slug must change to that event.
		switcher.binding.fab.performClick();
		SplashActivity splash = AppSession.waitForActivity(SplashActivity.class, 5);
		answer(AppSession.waitForDialog(splash, TextInputDialog2.class, 5), AppSession.CODE);
		AppSession.waitForActivity(MainActivity.class, 30);
		assertEquals("optometry-2026", MKApp.getInstance().getSessionManager().getSlug());
	}

	@Test
	public void sortSheetHidesPastEvents() {
		AppSession.idleUntil(() -> listing(WORKSHOPS) != null, 20);
		Shadows.shadowOf(switcher).clickMenuItem(R.id.nav_sort);
		android.view.View sheet = AppSession.waitForDialog(switcher, app.dialog.EventSortDialog.class, 5).getDialog().getWindow().getDecorView();
		// Newest first is the checked option when the sort sheet opens.
		assertTrue(((android.widget.RadioButton) AppSession.findText(sheet, switcher.getString(R.string.sort_newest_first))).isChecked());
		AppSession.tap(sheet, switcher.getString(R.string.hide_past_events));
		// After past events are hidden, the workshops event is no longer listed, which means the
		// server data dates it in the past.
		AppSession.idleUntil(() -> listing(WORKSHOPS) == null, 10);
	}

	@Test
	public void logoutEndsSession() {
		Shadows.shadowOf(switcher).clickMenuItem(R.id.nav_logout);
		// Logout asks for confirmation first; only the positive button ends the session.
		ConfirmDialogFragment confirm = AppSession.waitForDialog(switcher, ConfirmDialogFragment.class, 5);
		((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppSession.waitForActivity(SplashActivity.class, 20);
		assertFalse(new app.account.UserManager(switcher).isLoggedIn());
	}
}
