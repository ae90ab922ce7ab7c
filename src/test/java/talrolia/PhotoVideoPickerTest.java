/*
 * Drives media picking through the UI against a local server. The photo test answers the camera's
 * capture request by writing a 1000 × 1000 image to the requested output Uri, then runs the crop
 * step and checks the saved JPEG's size. The video tests share pickVideoOnTheWall. That helper
 * registers a fake track and a fake frame with Robolectric's media shadows, picks the clip and
 * returns the wall fragment. The tests then check either an attachment with its thumbnail or no
 * attachment and no progress dialog left.
 */
package talrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import androidx.core.content.FileProvider;
import android.net.Uri;
import android.media.MediaFormat;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.File;
import java.nio.file.Files;

import host.AppSession;
import host.MediaSteps;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** A photo from the camera is cropped for real to the screen's ratio; a video from the gallery is compressed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoVideoPickerTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		MediaSteps.freshFileProvider();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void cameraPhotoIsCroppedToTheScreensRatio() throws Exception {
		MainActivity main = AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!");
		// Granted up front, so the camera option is not held up by a permission request.
		Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Modules arrive from the server, so module 2 is selected only once it exists.
		AppSession.idleUntil(() -> main.getModule(2) != null, 10);
		main.onItemSelected(main.getModule(2));
		AppSession.idleUntil(() -> main.findViewById(R.id.fab) != null && main.findViewById(R.id.fab).getVisibility() == View.VISIBLE, 5);
		main.findViewById(R.id.fab).performClick();
		pl.elnobex.mkonferencja.admin.AdminNewsActivity news = AppSession.waitForActivity(pl.elnobex.mkonferencja.admin.AdminNewsActivity.class, 10);
		news.binding.getPhotoBtn.performClick();
		ChooserSheet sheet = AppSession.waitForDialog(news, ChooserSheet.class, 5);
		sheet.getDialog().findViewById(R.id.linearCameraPhoto).performClick();

		// The camera writes a 1000 x 1000 photo where the app asked it to.
		File shot = MediaSteps.image(news.getCacheDir(), "shot.png", 1000, 1000);
		// The intent the news screen started for a result; its EXTRA_OUTPUT Uri is where a camera
		// would write the photo.
		Intent request = MediaSteps.nextForResult(news).intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		try (java.io.OutputStream out = news.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(Files.readAllBytes(shot.toPath()));
		}
		// Data is null because the capture delivers the photo through the output Uri, not through
		// the result intent.
		Shadows.shadowOf(news).receiveResult(request, android.app.Activity.RESULT_OK, null);
		AppSession.idle(java.time.Duration.ofMillis(300));
		MediaSteps.crop(news);

		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the dimensions into size; no pixels are decoded.
		BitmapFactory.decodeFile(new File(news.getFilesDir(), "news_temp.jpeg").getPath(), size);
		// The ratio is 5:3, so the centre crop's height is 1000 × 768 / 1280 = 600. That fits
		// inside 1000, so the full width of 1000 is kept.
		assertEquals("1280 : 768 of the full width", 1000, size.outWidth);
		assertEquals(600, size.outHeight);
		assertTrue(news.getHasPhoto());
	}

	/** The wall (module 19) attaches a video picked from the gallery: the chooser offers video when module 109 is on. */
	private static app.fragments.WallFragment pickVideoOnTheWall(MainActivity main, String mime) throws Exception {
		AppSession.idleUntil(() -> main.getModule(19) != null, 10);
		main.onItemSelected(main.getModule(19));
		AppSession.idleUntil(() -> main.findViewById(R.id.imageButtonWallSendAttachment) != null, 5);
		AppSession.idle(java.time.Duration.ofMillis(500));
		main.findViewById(R.id.imageButtonWallSendAttachment).performClick();
		ChooserSheet sheet = AppSession.waitForDialog(main, ChooserSheet.class, 5);
		sheet.getDialog().findViewById(R.id.linearChooseVideo).performClick();
		// The gallery's clip: one 320 x 240 video track of the given type, as the media framework reads it.
		File clip = new File(main.getCacheDir(), "clip.mp4");
		// Twelve bytes long; the first video test checks for exactly this length to show the clip
		// was kept unchanged.
		Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
		MediaFormat format = MediaFormat.createVideoFormat(mime, 320, 240);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
		format.setInteger(MediaFormat.KEY_BIT_RATE, 1_000_000);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
		format.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
		// Keyed by the clip's own Uri, so the extractor reports this format when the picked file
		// is opened; the sample data is 3000 zero bytes.
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(main, Uri.fromFile(clip)), format, new byte[3000]);
		// Its frame at 5 s, as the framework would decode it from the app's copy.
		Uri copy = FileProvider.getUriForFile(main, "pl.mkonferencja.optometria.provider", new File(main.getFilesDir(), "wall_temp.mp4"));
		// 5_000_000 µs is 5 s, inside the 6 s duration set above.
		ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(main, copy), 5_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		assertEquals("video/*", MediaSteps.pick(main, clip).getType());
		// Gives the copy, any compression and the thumbnail time to finish before the fragment is
		// read.
		AppSession.idle(java.time.Duration.ofSeconds(2));
		return (app.fragments.WallFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void videoThatNeedsNoCompressionIsAttachedWithItsThumbnail() throws Exception {
		MainActivity main = AppSession.loginToMain();
		app.fragments.WallFragment wall = pickVideoOnTheWall(main, "video/avc");
		File video = new File(main.getFilesDir(), "wall_temp.mp4");
		// No compression was needed, so the attachment is the copy in wall_temp.mp4, byte for byte
		// the 12-byte clip.
		assertEquals(video.getPath(), wall.getAttachmentFilePath());
		assertEquals("the picked clip itself", 12, video.length());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// The thumbnail comes from the registered 320 × 240 frame, so its width is 320.
		BitmapFactory.decodeFile(wall.getAttachmentPath(), size);
		assertEquals(320, size.outWidth);
	}

	@Test
	public void videoThatCantBeCompressedHereFallsBackThenReportsAnError() throws Exception {
		MainActivity main = AppSession.loginToMain();
		// HEVC is compressed again to H.264, and this host has no codecs: the first try and the fallback both fail.
		app.fragments.WallFragment wall = pickVideoOnTheWall(main, "video/hevc");
		// A null path means nothing was attached once both tries failed.
		assertEquals(null, wall.getAttachmentFilePath());
		// The progress dialog must also be gone from every fragment's child manager, so the error
		// path does not leave it open.
		assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f.getChildFragmentManager().findFragmentByTag("ProgressDialog") != null));
	}
}
