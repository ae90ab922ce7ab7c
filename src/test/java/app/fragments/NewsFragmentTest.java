/*
 * Tests the news and RSS modules against the local server. voteFor logs in, opens the news module,
 * taps an article and confirms a vote. The two voting tests check the result in the store's
 * article_votes array. A first vote is stored with the user's and article's ids and turns the
 * button into a disabled "Voted". A seeded earlier vote makes the app show the out-of-votes
 * message and leaves the store unchanged. The RSS test opens one feed item and checks its title
 * and text, and that an entry of another feed is not shown.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import host.Modules;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.NewsDetailActivity;
import pl.elnobex.mkonferencja.activities.RssItemActivity;
import server.ConferenceServer;

/** News (module 2): articles by category, the detail screen and a vote; RSS (module 31): the feed and one item. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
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

	private JsonArray votes() {
		// Returns the live Gson array rather than a copy, so adding to it seeds the server's data
		// directly.
		return server.store.conference("optometry-2026").getAsJsonArray("article_votes");
	}

	/** Opens the article from the news list and votes for it in the confirmation dialog. */
	private NewsDetailActivity voteFor(String title) {
		MainActivity main = AppSession.loginToMain();
		Modules.open(main, 2);
		Modules.tapRow(Modules.waitForText(main, title, 20));
		NewsDetailActivity detail = AppSession.waitForActivity(NewsDetailActivity.class, 10);
		detail.binding.buttonVote.performClick();
		// The vote is sent only after this confirmation dialog is accepted.
		Modules.confirm(detail, "Are you sure you want to continue?");
		return detail;
	}

	@Test
	public void votesForAnArticleFromTheNewsList() {
		NewsDetailActivity detail = voteFor("Poster: Myopia control in children");
		// The disabled button marks that the vote went through, so the store is read only after
		// it.
		AppSession.idleUntil(() -> !detail.binding.buttonVote.isEnabled(), 10);
		assertEquals("Voted", detail.binding.buttonVote.getText().toString());
		assertEquals(1, votes().size());
		assertEquals(101, votes().get(0).getAsJsonObject().get("userId").getAsInt());
		assertEquals(2, votes().get(0).getAsJsonObject().get("articleId").getAsInt());
	}

	@Test
	public void secondVoteInACategoryWithOneVoteIsRefused() {
		// Seeds an earlier vote by user 101 for article 2, the article the first test votes for.
		// The user's one vote in that category is then already used when the next poster is voted
		// for.
		JsonObject earlier = new JsonObject();
		earlier.addProperty("userId", 101);
		earlier.addProperty("articleId", 2);
		votes().add(earlier);
		NewsDetailActivity detail = voteFor("Poster: Dry eye after refractive surgery");
		assertNotNull(Modules.waitForText(detail, "You have used all your votes", 10));
		// A refused vote leaves the button enabled and the array at its single seeded entry.
		assertTrue(detail.binding.buttonVote.isEnabled());
		assertEquals(1, votes().size());
	}

	@Test
	public void rssEntryShowsTheFeedNamedInItsDataAndOpensAnItem() {
		MainActivity main = AppSession.loginToMain();
		Modules.open(main, 31);
		Modules.tapRow(Modules.waitForText(main, "New myopia guidelines", 20));
		RssItemActivity item = AppSession.waitForActivity(RssItemActivity.class, 10);
		assertEquals("New myopia guidelines", item.getTitle().toString());
		TextView text = Modules.waitForText(item, "updated guidelines for children", 5);
		// The item's text keeps its link inline, together with the article's wording.
		assertTrue(text.getText().toString().contains("https://events.example/news/myopia"));
		// An entry from another feed must not appear on the item screen.
		assertFalse(AppSession.texts(item.getWindow().getDecorView()).contains("Contact lens week"));
	}
}
