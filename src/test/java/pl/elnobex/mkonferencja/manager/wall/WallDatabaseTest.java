/*
 * Builds an in-memory WallDatabase with three posts and checks that each of four WallMessageDao
 * searches returns the two "lens" posts in its own order. The database is closed at the end.
 */
package pl.elnobex.mkonferencja.manager.wall;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import app.model.WallMessage;
import app.model.WallMessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wall's store: a text search in each of the four sort orders the wall menu offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WallDatabaseTest {

	private static WallMessage post(int id, String text, int created, int updated, int likes, int comments) {
		WallMessage message = new WallMessage();
		message.id = id;
		message.text = text;
		message.createdAt = created;
		message.updatedAt = updated;
		message.likesCount = likes;
		message.commentsCount = comments;
		message.status = "a";
		return message;
	}

	@Test
	public void searchesSortByCreatedUpdatedCommentsAndLikes() {
		WallDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WallDatabase.class)
				.allowMainThreadQueries().build();
		WallMessageDao wall = db.getWallDao();
		// Fields are (id, text, created, updated, likes, comments), and only posts 1 and 2 match
		// "%lens%".
		wall.insert(post(1, "lens fitting", 10, 40, 5, 0), post(2, "lens care", 20, 30, 0, 7),
				post(3, "coffee break", 30, 20, 9, 9));

		// Traced on posts 1 and 2, each search ranks by one field, highest first. getByDate by
		// created (20 over 10) gives 2, getByCategory by updated (40 over 30) gives 1, getByName
		// by comments (7 over 0) gives 2, and getByStatus by likes (5 over 0) gives 1.
		assertEquals(2, wall.getByDate("%lens%").get(0).id);
		assertEquals(1, wall.getByCategory("%lens%").get(0).id);
		assertEquals(2, wall.getByName("%lens%").get(0).id);
		assertEquals(1, wall.getByStatus("%lens%").get(0).id);
		assertEquals(2, wall.getByStatus("%lens%").size());
		// After post 1 is deleted, only post 2 still matches.
		wall.delete(wall.getById(1));
		assertEquals(1, wall.getByDate("%lens%").size());
		db.close();
	}
}
