/*
 * Drives the admin notification screen end to end against a ConferenceServer that each test starts
 * and stops. openFromNotifications goes from the main screen to AdminPushActivity, or returns null
 * when the new-notification button is hidden. positive confirms the dialog each step opens, and
 * sent reads back from the server's store only the rows the screen created. One test has an admin
 * pick a group, a date, a time and text, then send a scheduled notification. Another shows a
 * participant gets no button, and a third shows a too-short title stops the send.
 */
package pl.elnobex.mkonferencja.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import app.dialog.SimpleListDialog;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** An admin sends a notification from the notifications module to a chosen group at a chosen time. */
@RunWith(RobolectricTestRunner.class)
public class AdminPushActivityTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Notifications the admin screen sent (the inbox's seeded rows carry no "sent" flag); null when none. */
	private JsonArray sent() {
		// Reads the conference's notification_items from the server's in-memory store, then keeps
		// only rows that carry a "sent" key.
		JsonArray all = server.store.conference("optometry-2026").getAsJsonArray("notification_items"), out = new JsonArray();
		if (all != null) for (com.google.gson.JsonElement row : all) if (row.getAsJsonObject().has("sent")) out.add(row);
		// Null rather than an empty array, so callers can assert that nothing was sent and poll
		// with a plain null check.
		return out.size() == 0 ? null : out;
	}

	/** The notifications module; its new-notification button, when shown, opens the admin push screen. */
	static AdminPushActivity openFromNotifications(MainActivity main) {
		// The module can be null until the main screen has loaded its modules, so the helper waits
		// before selecting it.
		AppSession.idleUntil(() -> main.getModule(8) != null, 10);
		main.onItemSelected(main.getModule(8));
		AppSession.idleUntil(() -> main.findViewById(R.id.fabNewPush) != null, 5);
		// Gives the screen half a second after the button appears before its visibility is read.
		AppSession.idle(java.time.Duration.ofMillis(500));
		View fab = main.findViewById(R.id.fabNewPush);
		// A hidden button ends the walk here, which is how the participant test gets its null.
		if (fab.getVisibility() != View.VISIBLE) return null;
		fab.performClick();
		AdminPushActivity push = AppSession.waitForActivity(AdminPushActivity.class, 10);
		// A visible preview card is what counts as the push screen being loaded.
		AppSession.idleUntil(() -> push.binding.previewCard.getVisibility() == View.VISIBLE, 10);
		return push;
	}

	private static void positive(Dialog dialog) {
		// DatePickerDialog and TimePickerDialog extend the framework AlertDialog, so they take the
		// second branch, while AppCompat dialogs take the first. The short idle afterwards lets
		// the click's effects land.
		if (dialog instanceof AlertDialog d) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		else ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppSession.idle(java.time.Duration.ofMillis(300));
	}

	@Test
	public void adminSchedulesNotificationForGroup() {
		AdminPushActivity push = openFromNotifications(AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!"));
		// The seeded server offers two groups.
		assertEquals(2, push.getGroups().size());
		// On this screen saveButton opens the group list dialog.
		push.binding.saveButton.performClick();
		SimpleListDialog groups = AppSession.waitForDialog(push, SimpleListDialog.class, 5);
		ListView list = AppSession.find(groups.getDialog().getWindow().getDecorView(), ListView.class);
		// Row index 1, the second group, which the field then shows as "Speakers" and the server
		// later records as group id 2.
		list.getChildAt(1).performClick();
		positive(groups.getDialog());
		assertEquals("Speakers", push.binding.phoneField.getText().toString());

		// Tomorrow is worked out in the screen's own time zone, so its day of month matches the
		// one the picker stores.
		Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone(push.getTimeZone()));
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// cancelButton opens the date picker here and closeButton the time picker.
		push.binding.cancelButton.performClick();
		DatePickerDialog date = (DatePickerDialog) AppSession.shownDialog();
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		positive(date);
		push.binding.closeButton.performClick();
		TimePickerDialog time = (TimePickerDialog) AppSession.shownDialog();
		time.updateTime(10, 30);
		positive(time);
		// A copy is taken because the form resets pushDate to null after sending.
		Calendar at = (Calendar) push.pushDate.clone();
		assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), at.get(Calendar.DAY_OF_MONTH));

		// searchField carries the title and nameField the body, as the stored row shows below.
		push.binding.searchField.setText("Speakers' dinner");
		push.binding.nameField.setText("The bus leaves at 19:00.");
		// editButton asks for confirmation before sending.
		push.binding.editButton.performClick();
		positive(AppSession.shownDialog());
		AppSession.idleUntil(() -> sent() != null && sent().size() == 1, 10);
		// Waiting for the done text makes sure the form has finished and reset before pushDate is
		// checked.
		AppSession.idleUntil(() -> AppSession.texts(push.getWindow().getDecorView()).contains(push.getString(R.string.done)), 5);

		JsonObject n = sent().get(0).getAsJsonObject();
		assertEquals("Speakers' dinner", n.get("title").getAsString());
		assertEquals("[2]", n.get("groupIds").toString());
		// The server stores seconds, so the picked time's milliseconds are divided by 1000.
		assertEquals(at.getTimeInMillis() / 1000, n.get("publishAt_ts").getAsLong());
		// The time is tomorrow, so the row waits unsent.
		assertFalse("a scheduled notification waits", n.get("sent").getAsBoolean());
		assertNull("the form starts again with no time", push.pushDate);
	}

	@Test
	public void participantGetsNoNewNotificationButton() {
		// A participant's login leaves the button hidden, so the helper returns null.
		assertNull(openFromNotifications(AppSession.loginToMain()));
	}

	@Test
	public void tooShortTitleIsAskedForAndNothingIsSent() {
		AdminPushActivity push = openFromNotifications(AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!"));
		// A one-letter title is rejected. The shown dialog asks for a title and no row reaches the
		// server.
		push.binding.searchField.setText("A");
		push.binding.nameField.setText("Doors open at 8:00.");
		push.binding.editButton.performClick();
		AppSession.idle(java.time.Duration.ofMillis(300));
		assertTrue(AppSession.texts(AppSession.shownDialog().getWindow().getDecorView()).contains(push.getString(R.string.admin_add_title)));
		assertNull(sent());
	}
}
