/*
 * Tests the single wall entry screen, reached through the comments button on the entry's row in
 * the wall module, and checks the conference's wall_comments array in the server store. openEntry
 * is the shared path: open module 19, find the row that holds the known entry text, click its
 * comments button, then wait until the existing comment shows. The tests add a comment and follow
 * its count back to the wall, save the entry's image through a document picker, and delete another
 * user's comment as an admin. They run on a 400 by 1600 dp screen configuration.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.adapters.WallAdapter;
import app.fragments.WallFragment;
import host.AppSession;
import host.Modules;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** One wall entry with its comments, opened by the comments button of its row on the wall (module 19). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WallMessageActivityTest {
	/**
	 * The seeded entry and its one existing comment, used as texts to find on screen.
	 */
	private static final String ENTRY = "Welcome to the Optometry Days wall!", COMMENT = "Thanks, see you at the booth!";
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		Modules.settle();
		server.stop();
	}

	/**
	 * The store is read again on each call, so polling lambdas always see the current array.
	 */
	private JsonArray comments() {
		return server.store.conference("optometry-2026").getAsJsonArray("wall_comments");
	}

	private WallMessageActivity openEntry(MainActivity main) {
		WallFragment wall = (WallFragment) Modules.open(main, 19);
		// Goes from the found entry text up to its ViewHolder, so the comments button is taken
		// from that entry's own row.
		View row = wall.getBoundData().recyclerView.findContainingViewHolder(Modules.waitForText(main, ENTRY, 20)).itemView;
		row.findViewById(R.id.buttonCommentsWall).performClick();
		WallMessageActivity entry = AppSession.waitForActivity(WallMessageActivity.class, 10);
		Modules.waitForText(entry, COMMENT, 10);
		return entry;
	}

	@Test
	public void commentsAnEntry() {
		MainActivity main = AppSession.loginToMain();
		WallMessageActivity entry = openEntry(main);
		entry.binding.inputField.setText("Which booth is it?");
		entry.binding.closeButton.performClick();
		// The one existing comment plus the new one makes 2.
		AppSession.idleUntil(() -> comments().size() == 2, 10);
		// Index 1 is the new comment, added after the existing one.
		JsonObject added = comments().get(1).getAsJsonObject();
		assertEquals("Which booth is it?", added.get("content").getAsString());
		// createdBy 101 ties the comment to the account that loginToMain signs in with.
		assertEquals(101, added.get("createdBy").getAsInt());
		// The comment belongs to entry 1, the entry that was opened.
		assertEquals(1, added.get("wall_entry_id").getAsInt());
		// The entry screen's inputLayout binding holds the list, and the new comment has to show
		// in it.
		assertNotNull(Modules.waitForText(() -> entry.binding.inputLayout, "Which booth is it?", 10));
		// The input field clears after sending.
		assertEquals("", entry.binding.inputField.getText().toString());
		// the entry's comment count follows at once, and so does its row on the wall once back there
		AppSession.idleUntil(() -> "2".equals(commentCount(((RecyclerView) entry.binding.inputLayout).getChildAt(0))), 10);
		// The entry's result code and data are handed to main by hand, because Robolectric does
		// not pass results between activities.
		entry.finish();
		Shadows.shadowOf(main).receiveResult(entry.getIntent(), Shadows.shadowOf(entry).getResultCode(), Shadows.shadowOf(entry).getResultIntent());
		WallFragment wall = (WallFragment) Modules.shown(main);
		// The wall row of the same entry has to show the new count as well.
		AppSession.idleUntil(() -> "2".equals(commentCount(wall.getBoundData().recyclerView.findContainingItemView(Modules.findText(main.getWindow().getDecorView(), ENTRY)))), 10);
	}

	private static String commentCount(View row) {
		return ((android.widget.TextView) row.findViewById(R.id.textViewWallComment)).getText().toString();
	}

	@Test
	public void savesTheEntrysImageToTheChosenDocument() throws Exception {
		WallMessageActivity entry = openEntry(AppSession.loginToMain());
		RecyclerView list = (RecyclerView) entry.binding.inputLayout;
		((WallAdapter.WallViewHolder) list.findViewHolderForAdapterPosition(0)).getSaveButton().performClick();
		ShadowActivity shadow = Shadows.shadowOf(entry);
		// A one-slot array lets the polling lambda keep the intent it found.
		ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
		// Polls until the next started-for-result intent is a create-document request; any other
		// intents taken along the way are dropped.
		AppSession.idleUntil(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null
				&& Intent.ACTION_CREATE_DOCUMENT.equals(picker[0].intent.getAction()), 10);
		// The suggested file name comes from the entry's image.
		assertEquals("hall-a.jpeg", picker[0].intent.getStringExtra(Intent.EXTRA_TITLE));
		File chosen = new File(entry.getCacheDir(), "saved.jpeg");
		// A file Uri in the cache dir stands in for the chosen document.
		shadow.receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		// The app writes the image into the Uri it received, so the file must not be empty.
		assertTrue(chosen.length() > 0);
	}

	@Test
	public void adminDeletesAnotherUsersComment() {
		MainActivity main = AppSession.login(AppSession.enterCode(AppSession.CODE), "marek.wisniewski@example.com", "Soczewka2026!");
		WallMessageActivity entry = openEntry(main);
		View row = Modules.waitForText(entry, COMMENT, 5);
		while (row.findViewById(R.id.imageButtonDeleteWall) == null) row = (View) row.getParent();
		row.findViewById(R.id.imageButtonDeleteWall).performClick();
		Modules.confirm(entry, "Remove this entry?");
		// The comment is marked with status d in the store, not removed, so index 0 still holds
		// it.
		AppSession.idleUntil(() -> "d".equals(comments().get(0).getAsJsonObject().get("status").getAsString()), 10);
		// The marked comment must also disappear from the entry screen.
		AppSession.idleUntil(() -> Modules.findText(entry.getWindow().getDecorView(), COMMENT) == null, 10);
	}
}
