/*
 * Tests the wall module as user 101. setUp logs in, opens the wall and waits for the other user's
 * seeded entry, so each test starts with two entries: entry 1 from someone else and entry 2, user
 * 101's own. row maps a shown text to its list holder so that a test can press that entry's like,
 * video or delete button. entries and entry read the server's wall_entries to check what arrived.
 * The delete button has two uses: on another user's entry it opens a report dialog, and on the
 * user's own entry it asks to confirm removal.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.adapters.WallAdapter;
import host.AppSession;
import host.Modules;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.VideoActivity;
import server.ConferenceServer;

/** The wall (module 19) as Anna Nowak sees it: posting, liking, the video button, deleting her own entry. */
@RunWith(RobolectricTestRunner.class)
public class WallFragmentTest {
	private static final String OWN = "Great first lecture on lens fitting.", OTHERS = "Welcome to the Optometry Days wall!";
	private ConferenceServer server;
	private MainActivity main;
	private WallFragment wall;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
		wall = (WallFragment) Modules.open(main, 19);
		Modules.waitForText(main, OTHERS, 20);
	}

	@After
	public void tearDown() {
		Modules.settle();
		server.stop();
	}

	private JsonArray entries() {
		return server.store.conference("optometry-2026").getAsJsonArray("wall_entries");
	}

	/**
	 * Searches the entries in order by id and returns null when no entry has that id.
	 */
	private JsonObject entry(int id) {
		for (var e : entries()) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		return null;
	}

	/** The list row showing the text. */
	private WallAdapter.WallViewHolder row(String text) {
		// findContainingViewHolder turns the text view into the holder of its row. The text must
		// appear within 5.
		return (WallAdapter.WallViewHolder) wall.getBoundData().recyclerView.findContainingViewHolder(Modules.waitForText(main, text, 5));
	}

	@Test
	public void postsATextEntry() {
		wall.getBoundData().messageInput.setText("  Who has the slides from Hall A?  ");
		wall.getBoundData().sendButton.performClick();
		// The two seeded entries plus the new one make three, and the new one is last.
		AppSession.idleUntil(() -> entries().size() == 3, 10);
		JsonObject posted = entries().get(2).getAsJsonObject();
		// The spaces typed around the text are trimmed before it is stored.
		assertEquals("Who has the slides from Hall A?", posted.get("content").getAsString());
		assertEquals(101, posted.get("createdBy").getAsInt());
		assertNotNull(Modules.waitForText(main, "Who has the slides from Hall A?", 10));
	}

	@Test
	public void emptyEntryIsNotSent() {
		wall.getBoundData().messageInput.setText("   ");
		wall.getBoundData().sendButton.performClick();
		AppSession.idle(Duration.ofSeconds(1));
		assertEquals(2, entries().size());
		// The input stays enabled, which shows that no send began.
		assertTrue(wall.getBoundData().messageInput.isEnabled());
	}

	@Test
	public void likesSomeoneElsesEntry() {
		row(OTHERS).getLikesButton().performClick();
		AppSession.idleUntil(() -> entry(1).getAsJsonArray("likes").size() == 1, 10);
		assertEquals(101, entry(1).getAsJsonArray("likes").get(0).getAsInt());
	}

	@Test
	public void ownEntryCannotBeLiked() {
		row(OWN).getLikesButton().performClick();
		assertNotNull(Modules.waitForText(main, "You cannot like your own entry", 5));
		// The own entry keeps exactly its one seeded like, from user 191.
		assertEquals("[191]", entry(2).getAsJsonArray("likes").toString());
	}

	@Test
	public void videoButtonPlaysTheEntrysVideo() {
		row(OWN).getVideoButton().performClick();
		Intent started = AppSession.nextStarted();
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("https://events-api.example/uploads/lecture.mp4", started.getStringExtra("url"));
	}

	@Test
	public void reportsSomeoneElsesEntryWithAReason() {
		row(OTHERS).getDeleteButton().performClick();
		AppSession.idle(Duration.ofMillis(300));
		app.dialog.TextInputDialog report = null;
		// The report dialog is a child fragment of the wall. If more than one TextInputDialog is
		// found, the last one is used.
		for (var f : wall.getChildFragmentManager().getFragments()) if (f instanceof app.dialog.TextInputDialog d) report = d;
		AppSession.type(report.getDialog().getWindow().getDecorView(), "Advertising");
		// android.R.id.button1 is the dialog's positive button.
		report.getDialog().findViewById(android.R.id.button1).performClick();
		JsonArray reports = server.store.conference("optometry-2026").getAsJsonArray("wall_reports");
		AppSession.idleUntil(() -> reports.size() == 1, 10);
		assertEquals("Advertising", reports.get(0).getAsJsonObject().get("message").getAsString());
		assertEquals(1, reports.get(0).getAsJsonObject().get("wall_entry_id").getAsInt());
		assertNotNull(Modules.waitForText(main, "Report sent", 5));
	}

	@Test
	public void authorDeletesOwnEntry() {
		row(OWN).getDeleteButton().performClick();
		Modules.confirm(main, "Remove this entry?");
		// Deletion is stored as status d on the entry, which stays in the array. The row must then
		// leave the list.
		AppSession.idleUntil(() -> "d".equals(entry(2).get("status").getAsString()), 10);
		AppSession.idleUntil(() -> Modules.findText(main.getWindow().getDecorView(), OWN) == null, 10);
	}
}
