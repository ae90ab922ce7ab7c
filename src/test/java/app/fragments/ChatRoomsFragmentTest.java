/*
 * Tests the chat-rooms module 14. setUp starts the server, signs in and opens the module. Checks
 * look at which room names show, at their on-screen order and at a row's layout through window
 * coordinates from top and left. A new direct chat goes through the fab, the picker dialog and
 * ChatActivity, and the new room and message are then read back from the server store through
 * lastRow.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import pl.elnobex.mkonferencja.activities.ChatActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Chat rooms (module 14): the rooms of the user's groups and direct chats (67); a new room with a person (66). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomsFragmentTest {
	private ConferenceServer server;
	private MainActivity main;
	/**
	 * Opened in setUp; each test waits for its own content before acting on it.
	 */
	private ChatRoomsFragment rooms;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
		rooms = (ChatRoomsFragment) AppSession.openModule(main, 14);
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	@Test
	public void listsTheRoomsOfTheUsersGroups() {
		AppSession.idleUntil(() -> AppSession.texts(rooms.getView()).contains("Lobby"), 20);
		// Anna is in group 1: the speakers' room (group 2) is not hers
		assertTrue(!AppSession.texts(rooms.getView()).contains("Speakers' corner"));
	}

	/** The list reads from the top, each section header above its rooms; a room's initial sits on its picture, not before its name. */
	@Test
	public void headersStandAboveTheirRoomsAndTheInitialOnThePicture() {
		// "Hidden user" is the last entry in the expected order, so waiting for it means every row
		// above it is laid out.
		AppSession.idleUntil(() -> AppSession.texts(rooms.getView()).contains("Hidden user"), 20);
		String[] order = {"General", "Lobby", "Private", "Hidden user"};
		// Each neighbour pair must be strictly ordered: General above Lobby, Lobby above Private,
		// Private above Hidden user, which makes three comparisons.
		for (int i = 1; i < order.length; i++) assertTrue(order[i - 1] + " above " + order[i], top(order[i - 1]) < top(order[i]));
		// The first header's top equals the list's top, so nothing sits above it.
		assertEquals(top("General"), top(rooms.getBoundData().recyclerViewChatRooms));
		// findContainingItemView climbs from the title text to the whole row, so the row's letter
		// and image views can be looked up.
		View row = rooms.getBoundData().recyclerViewChatRooms.findContainingItemView(AppSession.findText(rooms.getView(), "Lobby"));
		View initial = row.findViewById(pl.mkonferencja.optometria.R.id.textViewRoomLetter), picture = row.findViewById(pl.mkonferencja.optometria.R.id.imageViewRoomImage);
		assertTrue(picture.getWidth() > 0);
		// Comparing lists reports left, top and width together in one failure message.
		assertEquals(java.util.List.of(left(picture), top(picture), picture.getWidth()), java.util.List.of(left(initial), top(initial), initial.getWidth()));
	}

	private int top(String text) {
		return top(AppSession.findText(rooms.getView(), text));
	}

	/**
	 * getLocationInWindow fills [x, y] in window coordinates, so views in different parents
	 * compare on one scale; this returns y and left returns x.
	 */
	private static int top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	private static int left(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[0];
	}

	@Test
	public void newRoomWithAPersonStartsWithTheFirstMessage() {
		ChatFragment chat = startChatWith("Ewa Zielinska");
		chat.getBoundData().editTextChatMessage.setText("Hello Ewa");
		chat.getBoundData().imageButtonChatSend.performClick();
		AppSession.idleUntil(() -> AppSession.texts(chat.getView()).contains("Hello Ewa") && !chat.isSending(), 20);
		// The room created by this first send is the last row of "chat_rooms".
		JsonObject room = lastRow("chat_rooms");
		// The new room must have type 0, be created by user 101 and have user 103 as interlocutor.
		assertEquals(0, room.get("type").getAsInt());
		assertEquals(101, room.get("createdBy").getAsInt());
		assertEquals(103, room.get("interlocutor").getAsInt());
		// JsonElement equality compares values, so the room's id must equal the message's room_id.
		assertEquals(room.get("id"), lastRow("chat_messages").get("room_id"));
	}

	/** The new-chat button, then the person picked from the list: the chat screen the app opens. */
	private ChatFragment startChatWith(String name) {
		AppSession.idleUntil(() -> AppSession.texts(rooms.getView()).contains("Lobby"), 20);
		rooms.getBoundData().fabNewChat.performClick();
		// The person picker is a child fragment of the rooms fragment, tagged "ADD_NEW_ROOM".
		AppSession.idleUntil(() -> rooms.getChildFragmentManager().findFragmentByTag("ADD_NEW_ROOM") != null, 5);
		ChatNewRoomFragment pick = (ChatNewRoomFragment) rooms.getChildFragmentManager().findFragmentByTag("ADD_NEW_ROOM");
		android.widget.ListView list = ((AlertDialog) pick.getDialog()).getListView();
		int at = -1;
		// Items are compared after trimming their string form; with no break, the last matching
		// position wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) if (String.valueOf(list.getAdapter().getItem(i)).trim().equals(name)) at = i;
		assertTrue(name + " is listed", at >= 0);
		// The click is made by position with a null view, using the position as the id too.
		list.performItemClick(null, at, at);
		ChatActivity activity = AppSession.waitForActivity(ChatActivity.class, 10);
		// A second of idling lets the new activity build its fragment before it is fetched.
		AppSession.idle(java.time.Duration.ofSeconds(1));
		return (ChatFragment) activity.getSupportFragmentManager().getFragments().get(0);
	}

	private JsonObject lastRow(String set) {
		com.google.gson.JsonArray rows = server.store.conference("optometry-2026").getAsJsonArray(set);
		JsonElement last = rows.get(rows.size() - 1);
		return last.getAsJsonObject();
	}
}
