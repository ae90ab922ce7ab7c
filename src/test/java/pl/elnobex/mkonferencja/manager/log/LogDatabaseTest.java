/*
 * Builds an in-memory LogDatabase with main-thread queries allowed, then checks how SessionDao
 * splits three sessions by start and ended, and that EventDao inserts and deletes events. Each
 * test closes the database at its end.
 */
package pl.elnobex.mkonferencja.manager.log;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The usage-statistics store: sessions and events through the hand-written Room classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogDatabaseTest {

	private static LogSession session(int start, int end, boolean ended) {
		LogSession session = new LogSession();
		session.start = start;
		session.end = end;
		session.ended = ended;
		session.conference = "optometry-2026";
		return session;
	}

	@Test
	public void sessionsAreSplitIntoCurrentOpenAndEnded() {
		LogDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LogDatabase.class)
				.allowMainThreadQueries().build();
		SessionDao sessions = db.getSessionDao();
		// Sessions are 100–150 open, 200–300 ended and 400–450 open.
		sessions.insert(session(100, 150, false), session(200, 300, true), session(400, 450, false));

		// The open session starting at 400, the latest, is the current one.
		assertEquals(400, sessions.getCurrent().start);
		// With 200 as the bound, only the open session starting at 100 qualifies. The ended one
		// and the one starting at 400 are left out.
		assertEquals(1, sessions.getRecent(200).size());
		assertEquals(100, sessions.getRecent(200).get(0).start);
		// Only the ended session is counted.
		assertEquals(1, sessions.getAllSessions().size());

		LogSession open = sessions.getRecent(200).get(0);
		open.ended = true;
		// Marking the open session ended through update moves it into getAllSessions, which now
		// holds two.
		sessions.update(open);
		assertEquals(2, sessions.getAllSessions().size());
		sessions.delete(open);
		assertEquals(1, sessions.getAllSessions().size());

		EventEntity event = new EventEntity();
		// A default-constructed event is enough for the insert to count.
		db.getEventDao().insert(event);
		assertEquals(1, db.getEventDao().getAll().size());
		db.getEventDao().delete(db.getEventDao().getAll().get(0));
		assertEquals(0, db.getEventDao().getAll().size());
		db.close();
	}
}
