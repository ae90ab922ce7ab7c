/*
 * Draws a QR code with the app's own encoder and writes it to camera.png in the files directory,
 * where this test expects the camera source to pick it up. It then starts CameraSource and idles
 * the main looper until a result is collected. The camera is stopped before the first decoded text
 * is checked.
 */
package scanner;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import app.barcode.BarcodeBitmapEncoder;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** My QR code and the scanner: the code the app draws is read back from the camera's frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSourceTest {

	@Test
	public void readsTheRegistrationCodeTheAppDraws() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap code = new BarcodeBitmapEncoder().encode("REG-2026-0042", BarcodeFormat.QR_CODE, null);
		try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "camera.png"))) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			code.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> scanned = new ArrayList<>();
		CameraSource camera = new CameraSource(context, scanned::add);
		camera.start();
		// Waits at most 100 × 50 ms = 5 s, and stops as soon as one result arrives.
		for (int i = 0; i < 100 && scanned.isEmpty(); i++) {
			Thread.sleep(50);
			// Running the main looper lets callbacks posted there reach scanned::add.
			shadowOf(Looper.getMainLooper()).idle();
		}
		camera.stop();
		// If nothing was read within 5 s, get(0) throws and the test fails.
		assertEquals("REG-2026-0042", scanned.get(0));
	}
}
