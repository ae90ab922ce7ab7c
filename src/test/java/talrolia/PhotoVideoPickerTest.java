package talrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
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

import java.io.File;
import java.nio.file.Files;

import host.AppSession;
import host.MediaSteps;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Issue 13, job 4: a photo from the camera is cropped for real to the screen's ratio; a video from the gallery is compressed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoVideoPickerTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void cameraPhotoIsCroppedToTheScreensRatio() throws Exception {
		MainActivity main = AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!");
		Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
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
		Intent request = MediaSteps.nextForResult(news).intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		try (java.io.OutputStream out = news.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(Files.readAllBytes(shot.toPath()));
		}
		Shadows.shadowOf(news).receiveResult(request, android.app.Activity.RESULT_OK, null);
		AppSession.idle(java.time.Duration.ofMillis(300));
		MediaSteps.crop(news);

		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(news.getFilesDir(), "news_temp.jpeg").getPath(), size);
		assertEquals("1280 : 768 of the full width", 1000, size.outWidth);
		assertEquals(600, size.outHeight);
		assertTrue(news.getHasPhoto());
	}
}
