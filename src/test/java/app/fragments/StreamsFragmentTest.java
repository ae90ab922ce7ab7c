/*
 * Opens the stream list after setUp has logged in, and follows each kind of stream. A started
 * stream goes to VideoActivity, and the test waits until the player has found an H.264 track. A
 * stream not yet started only shows when it starts and launches nothing. A web-player stream loads
 * an iframe page into VideoWebActivity. The last test checks the web page module's loaded URL
 * through Robolectric's WebView shadow.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import host.AppSession;
import host.Modules;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.VideoActivity;
import pl.elnobex.mkonferencja.activities.VideoWebActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Live streams (module 35) in the video player, a stream not started yet, and the web page module (27). */
@RunWith(RobolectricTestRunner.class)
public class StreamsFragmentTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
	}

	@After
	public void tearDown() {
		Modules.settle();
		server.stop();
	}

	/** Taps the open button of the stream's row. */
	private void openStream(String name) {
		StreamsFragment streams = (StreamsFragment) Modules.open(main, 35);
		// The row is found from the stream's name, so the Open tap below lands on that stream's
		// row and not on the first Open in the list.
		android.view.View row = streams.getBoundData().recyclerView.findContainingItemView(Modules.waitForText(main, name, 20));
		Modules.tap(Modules.findText(row, "Open"));
	}

	@Test
	public void startedStreamPlaysInTheVideoPlayer() {
		openStream("Hall A live");
		VideoActivity video = AppSession.waitForActivity(VideoActivity.class, 5);
		assertEquals("https://events-api.example/uploads/hall-a.m3u8",
				video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
		// the HLS playlist loads and so does its segment, whose H.264 video track the player then knows
		AppSession.idleUntil(() -> {
			com.google.android.exoplayer2.source.TrackGroupArray tracks = video.getPlayer().getCurrentTrackGroups();
			// Looks at the first format of each track group for the video/avc MIME type.
			return java.util.stream.IntStream.range(0, tracks.length).anyMatch(i -> "video/avc".equals(tracks.get(i).getFormat(0).sampleMimeType));
		}, 10);
		// Finishing the player here ends it before tearDown stops the server.
		video.finish();
	}

	@Test
	public void streamNotStartedYetOnlyTellsItsStart() {
		openStream("Closing gala");
		assertNotNull(Modules.waitForText(main, "2030", 5));
		// No intent was started, so the tap opened nothing outside the app's screen.
		assertNull(AppSession.nextStarted());
	}

	@Test
	public void webPlayerStreamShowsItsEmbedFullSize() {
		openStream("Hall B workshop");
		VideoWebActivity player = AppSession.waitForActivity(VideoWebActivity.class, 5);
		String page = Shadows.shadowOf((android.webkit.WebView) player.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertEquals("<html><body><iframe src=\"https://events.example/live/hall-b\" width=\"100%\" height=\"100%\"></iframe></body></html>", page);
	}

	@Test
	public void webPageModuleLoadsTheAddressInItsData() {
		WebFragment web = (WebFragment) Modules.open(main, 27);
		assertEquals("https://events.example/optometry-2026", Shadows.shadowOf(web.binding.webView).getLastLoadedUrl());
	}
}
