/*
 * Tests posting news from the news module, and checks the conference's articles array in the
 * server store. openFromNews selects module 2. Only when the add button is visible does it open
 * the admin news screen and wait for its JSON items; otherwise it returns null, which the
 * participant test asserts. The admin test checks the offered categories, then picks and crops a
 * photo, sends after the confirm dialog and reads the stored article. The empty-title test checks
 * that no confirm dialog appears and the store stays unchanged.
 */
package pl.elnobex.mkonferencja.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ConfirmDialogFragment;
import host.AppSession;
import host.MediaSteps;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;
import talrolia.ChooserSheet;

/** An admin posts a news article with a photo from the news module; others get no add button. */
@RunWith(RobolectricTestRunner.class)
public class AdminNewsActivityTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JsonArray articles() {
		return server.store.conference("optometry-2026").getAsJsonArray("articles");
	}

	/** Signs in as the given user, opens the news module and, when the add button shows, the admin news screen. */
	static AdminNewsActivity openFromNews(MainActivity main) {
		// Waits until the main screen has loaded module 2 before selecting it.
		AppSession.idleUntil(() -> main.getModule(2) != null, 10);
		main.onItemSelected(main.getModule(2));
		AppSession.idleUntil(() -> main.findViewById(R.id.fab) != null, 5);
		AppSession.idle(java.time.Duration.ofMillis(500));
		View fab = main.findViewById(R.id.fab);
		// A hidden add button means this user cannot post, and the caller gets null.
		if (fab.getVisibility() != View.VISIBLE) return null;
		fab.performClick();
		AdminNewsActivity news = AppSession.waitForActivity(AdminNewsActivity.class, 10);
		// The screen is returned only once its JSON items have loaded.
		AppSession.idleUntil(() -> news.getJsonItems() != null, 10);
		return news;
	}

	@Test
	public void adminPostsArticleWithPhoto() {
		AdminNewsActivity news = openFromNews(AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!"));
		int live = 0;
		// Counts the stored categories whose status is not d; String.valueOf on the JsonElement
		// gives a quoted string, so the quotes are stripped first, and a missing status becomes
		// "null" and counts as live.
		for (var c : server.store.conference("optometry-2026").getAsJsonArray("article_categories")) if (!"d".equals(String.valueOf(c.getAsJsonObject().get("status")).replace("\"", ""))) live++;
		assertEquals("deleted categories are not offered", live, news.binding.spinner.getAdapter().getCount());
		int before = articles() == null ? 0 : articles().size();
		news.binding.getPhotoBtn.performClick();
		ChooserSheet sheet = AppSession.waitForDialog(news, ChooserSheet.class, 5);
		sheet.getDialog().findViewById(R.id.linearGalleryPhoto).performClick();
		MediaSteps.pick(news, MediaSteps.image(news.getCacheDir(), "gallery.png", 800, 800));
		MediaSteps.crop(news);
		// Pick and crop must leave the screen marked as having a photo.
		assertTrue(news.getHasPhoto());
		news.binding.editTextNewsTitle.setText("Lecture hall changed");
		news.binding.editTextNewsMessage.setText("The opening lecture moves to Hall B.");
		news.binding.buttonNewsSend.performClick();
		ConfirmDialogFragment confirm = AppSession.waitForDialog(news, ConfirmDialogFragment.class, 5);
		((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppSession.idleUntil(() -> articles() != null && articles().size() == before + 1, 10);
		// The done text shows once the send has finished.
		AppSession.idleUntil(() -> AppSession.texts(news.getWindow().getDecorView()).contains(news.getString(R.string.done)), 5);

		// The new article sits at index before, after all earlier ones.
		JsonObject article = articles().get(before).getAsJsonObject();
		assertEquals("Lecture hall changed", article.get("title").getAsString());
		// The test selects no category, so 91 is the one the spinner starts on.
		assertEquals(91, article.get("category_id").getAsInt());
		// 102 is the id of the admin account this test signs in with.
		assertEquals(102, article.get("createdBy").getAsInt());
		String photo = article.get("photo").getAsString();
		// The file name after the last slash has to key non-empty bytes in the upload store.
		assertTrue(server.store.uploads.get(photo.substring(photo.lastIndexOf('/') + 1)).length > 0);
		// After a successful send the form is reset.
		assertEquals("the form starts empty again", "", news.binding.editTextNewsTitle.getText().toString());
	}

	@Test
	public void participantGetsNoAddButton() {
		assertEquals(null, openFromNews(AppSession.loginToMain()));
	}

	@Test
	public void emptyTitleIsAskedForAndNothingIsSent() {
		AdminNewsActivity news = openFromNews(AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!"));
		// A serialized snapshot of the articles array, null included, so the string comparison
		// below catches any change at all.
		String before = String.valueOf(articles());
		news.binding.editTextNewsMessage.setText("A message without a title");
		news.binding.buttonNewsSend.performClick();
		// A fixed wait is used, because success here is the absence of a send.
		AppSession.idle(java.time.Duration.ofMillis(500));
		assertTrue(AppSession.texts(news.getWindow().getDecorView()).contains(news.getString(R.string.admin_add_title)));
		// Without a title the confirm dialog must never open.
		assertFalse(news.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialogFragment));
		assertEquals(before, String.valueOf(articles()));
	}
}
