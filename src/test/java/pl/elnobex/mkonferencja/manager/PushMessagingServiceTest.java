/*
 * Hands data-only RemoteMessages straight to a PushMessagingService built by Robolectric, then
 * polls the shadow NotificationManager for the notification each action produces. The chat,
 * general and wall-comment tests each check the channel, the text or the large icon. The general
 * message must also land in the local Notification table. The token test checks that the server's
 * record of user 101 gains the sign-in token and then a refreshed one.
 */
package pl.elnobex.mkonferencja.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Push: messages handed to PushMessagingService as the messaging host delivers them; the token sent to the server (16). */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {
	private ConferenceServer server;
	private MainActivity main;
	private PushMessagingService service;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
		service = Robolectric.buildService(PushMessagingService.class).create().get();
	}

	@After
	public void tearDown() {
		// Pending background work finishes while the server still answers, before it is stopped.
		AppSession.settle();
		server.stop();
	}

	private void deliver(String... pairs) {
		Bundle data = new Bundle();
		// The arguments alternate key and value, so an odd count throws at pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) data.putString(pairs[i], pairs[i + 1]);
		service.onMessageReceived(new RemoteMessage(data));
	}

	private Notification shown(int id) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification[] found = new Notification[1];
		// A one-element array lets the lambda keep the notification it found, and polling
		// continues until one with that id is posted.
		AppSession.idleUntil(() -> (found[0] = Shadows.shadowOf(manager).getNotification(id)) != null, 20);
		return found[0];
	}

	@Test
	public void aChatMessageShowsAChatNotificationWithTheRoomImage() {
		// This module is opened and ChatRoom rows are awaited so the room is known locally before
		// the chat message arrives.
		AppSession.openModule(main, 14);
		AppSession.idleUntil(() -> MKApp_rooms() > 0, 20);
		deliver("title", "Lobby", "message", "Jan: coffee?", "action", "chat.NEW", "action_id", "1", "slug", "optometry-2026");
		// The expected id is 3000000 plus action_id 1 for this chat action. The other tests use
		// 7000000 plus 1 and 5000000 plus 7 for theirs.
		Notification n = shown(3000000 + 1);
		assertEquals("chat", n.getChannelId());
		assertEquals("Jan: coffee?", n.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(n.getLargeIcon());
	}

	@Test
	public void aGeneralMessageFillsTheInboxThenShows() {
		deliver("title", "Doors open", "message", "Registration desk opens at 8:00.", "action", "notification.VIEW", "action_id", "1", "slug", "optometry-2026");
		Notification n = shown(7000000 + 1);
		assertEquals("general", n.getChannelId());
		assertEquals("Doors open", n.extras.getString(Notification.EXTRA_TITLE));
		// action_id 1 becomes the inbox row's id.
		assertTrue(pl.elnobex.mkonferencja.MKApp.getInstance().getGroupManager().getReadableDatabase()
				.rawQuery("SELECT id FROM Notification WHERE id = 1", null).moveToFirst());
	}

	@Test
	public void aWallCommentShowsWithTheDefaultImage() {
		deliver("title", "New comment", "message", "Nice photo!", "action", "wall.comment", "action_id", "7", "slug", "optometry-2026");
		Notification n = shown(5000000 + 7);
		assertEquals("general", n.getChannelId());
		assertNotNull(n.getLargeIcon());
	}

	@Test
	public void theTokenIsRegisteredAtSignInAndRefreshed() {
		// The token the messaging library reports is the one sent to the server at sign-in.
		String token = FirebaseMessaging.getInstance().getToken().getResult();
		AppSession.idleUntil(() -> devices().contains(token), 20);
		// A refreshed token must reach the server and also be kept, as the stored-token getter
		// shows.
		service.onNewToken("refreshed-token-1");
		AppSession.idleUntil(() -> devices().contains("refreshed-token-1"), 20);
		assertEquals("refreshed-token-1", PushMessagingService.Companion.getStoredToken());
	}

	private String devices() {
		// The devices element is read as JSON text, and "" when absent, so the contains checks
		// simply fail until registration happens.
		JsonElement devices = server.store.user(101).get("devices");
		return devices == null ? "" : devices.toString();
	}

	/**
	 * Counts local ChatRoom rows and closes the cursor after reading.
	 */
	private static int MKApp_rooms() {
		android.database.Cursor c = pl.elnobex.mkonferencja.MKApp.getInstance().getConferenceManager().dbHelper.getReadableDatabase()
				.rawQuery("SELECT count(*) FROM ChatRoom", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
