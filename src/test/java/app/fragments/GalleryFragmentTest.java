/*
 * Tests gallery module 10. setUp signs in, opens the module and waits for the "Opening day" album.
 * The list holds albums first and loose photos and a video further down, so tests scroll it by
 * adapter position before tapping. Tapping an album leads to GalleryAlbumActivity and then
 * GalleryDetailActivity. Tapping the video is checked through the started intents.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import host.Modules;
import pl.elnobex.mkonferencja.activities.GalleryAlbumActivity;
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.VideoActivity;
import server.ConferenceServer;

/** The gallery (module 10): albums and loose photos, an album, a photo full screen, a video link. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
		// The wait for the album name ensures the list has loaded before any test scrolls it.
		Modules.open(main, 10);
		Modules.waitForText(main, "Opening day", 20);
	}

	@After
	public void tearDown() {
		Modules.settle();
		server.stop();
	}

	@Test
	public void albumOpensWithItsPhotosAndAPhotoOpensFullScreen() {
		RecyclerView list = ((GalleryFragment) Modules.shown(main)).getBoundData().recyclerView;
		// Scrolling to the last position lays out the loose photo at the end of the list.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		Modules.waitForText(main, "Registration desk", 5);
		// The album's own photo must not appear in the top-level list.
		assertNull(Modules.findText(main.getWindow().getDecorView(), "Hall A before the keynote"));
		list.scrollToPosition(0);
		// Scrolling back to position 0 brings the album row on screen before it is tapped.
		Modules.tap(Modules.waitForText(main, "Opening day", 5));
		GalleryAlbumActivity album = AppSession.waitForActivity(GalleryAlbumActivity.class, 10);
		assertEquals("Opening day", album.getTitle().toString());
		Modules.tap(Modules.waitForText(album, "Hall A before the keynote", 20));
		GalleryDetailActivity detail = AppSession.waitForActivity(GalleryDetailActivity.class, 10);
		// The detail screen receives just the one photo tapped, with its full upload URL.
		assertEquals(1, detail.getPhotos().size());
		assertEquals("https://events-api.example/uploads/hall-a.jpeg", detail.getPhotos().get(0).photo);
		// Waits until a detail page fragment holds an image path ending in the tapped photo's file
		// name.
		AppSession.idleUntil(() -> detail.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof GalleryDetailFragment page && page.getImagePath().endsWith("hall-a.jpeg")), 10);
	}

	@Test
	public void videoLinkPlaysInTheVideoPlayer() {
		RecyclerView list = ((GalleryFragment) Modules.shown(main)).getBoundData().recyclerView;
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		Modules.tap(Modules.waitForText(main, "Opening film", 5));
		Intent started;
		// Skips started intents for other activities until one targets VideoActivity.
		do started = AppSession.nextStarted(); while (started != null && !started.getComponent().getClassName().equals(VideoActivity.class.getName()));
		// The video URL is passed to the player as the "url" extra.
		assertEquals("https://events-api.example/uploads/opening.mp4", started.getStringExtra("url"));
	}
}
