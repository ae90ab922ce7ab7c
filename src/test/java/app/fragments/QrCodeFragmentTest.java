/*
 * Logs in, opens the QR code module and decodes the bitmap in its image view with ZXing, expecting
 * the user's registration id. Native graphics mode makes the drawn pixels real, so they can be
 * read back. read is package-visible, so other tests can reuse it.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.AppSession;
import server.ConferenceServer;

/** My QR code (module 25): the user's registration id drawn as a QR code (ZXing). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	/** Reads the QR code in the bitmap, as a scanner would. */
	static String read(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Copies all pixels row by row, with the stride equal to the width, into one ARGB array
		// for the luminance source.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// HybridBinarizer turns luminance into black and white before QRCodeReader decodes. decode
		// throws when no code is found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	@Test
	public void showsTheRegistrationIdAsAQrCode() throws Exception {
		QrCodeFragment qr = (QrCodeFragment) AppSession.openModule(AppSession.loginToMain(), 25);
		ImageView image = qr.requireView().findViewById(pl.mkonferencja.optometria.R.id.imageViewQRCode);
		assertEquals("OD-0101", read(((BitmapDrawable) image.getDrawable()).getBitmap()));
	}
}
