/*
 * Tests one chat room, a ChatFragment inside ChatActivity, against a per-test server. Every test
 * enters through openLobby, which goes through chat-rooms module 14 as a user would and waits for
 * the room's history. Tests act by typing and sending or through the delete button, then read the
 * server's "chat_messages" array. The Lobby starts with three messages. post sends HTTP requests
 * from outside the app, so a message can arrive as if from another device.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import host.AppSession;
import pl.elnobex.mkonferencja.activities.ChatActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** One chat room (ChatActivity with ChatFragment): messages (65), text and photo sent (66), the live stream, deletion (68). */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		// The session is settled before the server stops.
		AppSession.settle();
		server.stop();
	}

	/** Signs in, opens the chat module and the Lobby room from the list, as the user does. */
	private ChatFragment openLobby(MainActivity main) {
		ChatRoomsFragment rooms = (ChatRoomsFragment) AppSession.openModule(main, 14);
		AppSession.idleUntil(() -> AppSession.texts(rooms.getView()).contains("Lobby"), 20);
		AppSession.tap(rooms.getView(), "Lobby");
		ChatActivity activity = AppSession.waitForActivity(ChatActivity.class, 10);
		// The room's ChatFragment is taken as the first fragment in the activity's manager.
		ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// The welcome text is the room's first message; seeing it means the history has loaded.
		AppSession.idleUntil(() -> AppSession.texts(chat.getView()).contains("Welcome to Optometry Days!"), 20);
		return chat;
	}

	private JsonArray messages() {
		// Live array in insertion order, so the last element is the newest message.
		return server.store.conference("optometry-2026").getAsJsonArray("chat_messages");
	}

	private void send(ChatFragment chat, String text) {
		chat.getBoundData().editTextChatMessage.setText(text);
		// Clicking send only starts the send; callers wait for the text and for isSending to turn
		// false.
		chat.getBoundData().imageButtonChatSend.performClick();
	}

	@Test
	public void sendsATextToTheRoom() {
		ChatFragment chat = openLobby(AppSession.loginToMain());
		send(chat, "Hall B is on the first floor");
		// Waiting for isSending to be false ensures the server has stored the message before the
		// store is read.
		AppSession.idleUntil(() -> AppSession.texts(chat.getView()).contains("Hall B is on the first floor") && !chat.isSending(), 20);
		JsonObject sent = messages().get(messages().size() - 1).getAsJsonObject();
		// room_id 1 is the Lobby; createdBy 101 is the signed-in user.
		assertEquals(1, sent.get("room_id").getAsInt());
		assertEquals(101, sent.get("createdBy").getAsInt());
	}

	@Test
	public void sendsAPhotoWithItsCaption() throws Exception {
		ChatFragment chat = openLobby(AppSession.loginToMain());
		// Writes a 64 by 48 JPEG into the app's cache directory to act as the taken photo.
		File photo = new File(chat.requireContext().getCacheDir(), "chat_temp.jpeg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The photo is handed to the chat by calling onImageSaved directly, so no camera or picker
		// is involved.
		new ImageLoadCallback(chat).onImageSaved(photo.getPath());
		send(chat, "Poster session");
		// Four rows are three seeded messages plus one, so the photo and its caption go out as a
		// single message.
		AppSession.idleUntil(() -> messages().size() == 4 && !chat.isSending(), 20);
		JsonObject sent = messages().get(3).getAsJsonObject();
		assertEquals("Poster session", sent.get("message").getAsString());
		// Removes everything up to the last slash of the photo URL, leaving the file name used as
		// the uploads key.
		String name = sent.get("photo").getAsString().replaceAll(".*/", "");
		assertTrue(server.store.uploads.get(name).length > 0);
	}

	@Test
	public void aBlankMessageIsNotSent() {
		ChatFragment chat = openLobby(AppSession.loginToMain());
		// A message of spaces alone is not sent. After a second of idling the store still holds
		// three messages and the send button stays visible.
		send(chat, "   ");
		AppSession.idle(Duration.ofSeconds(1));
		assertEquals(3, messages().size());
		assertEquals(View.VISIBLE, chat.getBoundData().imageButtonChatSend.getVisibility());
	}

	@Test
	public void aMessagePostedElsewhereReachesTheOpenRoomLive() throws Exception {
		ChatFragment chat = openLobby(AppSession.loginToMain());
		// Waits for an open event source and for getPollOnBroadcast to be false before the outside
		// post, so the message can arrive over the live stream.
		AppSession.idleUntil(() -> chat.getEventSource() != null && !chat.getPollOnBroadcast(), 20);
		// Jan writes to the Lobby from his own device
		String token = post("/api/1/secured/login_check", null, "{\"username\":\"jan.kowalski@example.com\",\"password\":\"Start2026!\"}").get("token").getAsString();
		// Posts to room 1, the Lobby; the open room must show the text without the user doing
		// anything.
		post("/api/1/secured/optometry-2026/chat/message.json", token, "{\"message\":\"Coffee in the foyer\",\"room_id\":1}");
		AppSession.idleUntil(() -> AppSession.texts(chat.getView()).contains("Coffee in the foyer"), 20);
	}

	@Test
	public void anAdministratorDeletesAMessage() {
		// The admin flag is set in the store before signing in, so the signed-in session sees it.
		server.store.user(101).addProperty("admin", true);
		ChatFragment chat = openLobby(AppSession.loginToMain());
		// Child 1 is the second message's row, "Where is hall B?", which is also index 1 in the
		// store.
		View row = AppSession.find(chat.getView(), androidx.recyclerview.widget.RecyclerView.class).getChildAt(1);
		row.findViewById(pl.mkonferencja.optometria.R.id.buttonDelete).performClick();
		androidx.fragment.app.DialogFragment confirm = AppSession.waitForDialog(chat.requireActivity(), app.base.ConfirmDialogFragment.class, 5);
		((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppSession.idleUntil(() -> !AppSession.texts(chat.getView()).contains("Where is hall B?"), 20);
		// Deletion keeps the row and marks its status "d".
		assertEquals("d", messages().get(1).getAsJsonObject().get("status").getAsString());
		assertFalse(AppSession.texts(chat.getView()).contains("Where is hall B?"));
	}

	/** A request from another device to the stand-in server. */
	static JsonObject post(String path, String token, String json) throws Exception {
		// Builds a JSON POST to the server's base address with the given path appended.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("https://events-api.example" + path))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json));
		// The Authorization header is added only with a token; the login call passes null.
		if (token != null) request.header("Authorization", "Bearer " + token);
		HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
		// Any status other than 200 fails the test, with the response body as the failure message.
		assertEquals(response.body(), 200, response.statusCode());
		return JsonParser.parseString(response.body()).getAsJsonObject();
	}
}
