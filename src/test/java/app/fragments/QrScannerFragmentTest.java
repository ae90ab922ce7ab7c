/*
 * Tests the QR scanner with the camera fed from an image in the app's files directory.
 * showToCamera draws a QR code with ZXing and saves it as camera.png before the scanner opens, and
 * setUp grants the camera permission. A participant's code leads to a second stored business card
 * and the sent message. QRActivity, started directly, finishes with the read text as its code
 * result. An unknown code shows the not-handled message and adds no card.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** QR scanner (module 29): the camera sees a printed code, the scanner reads it and sends it (45). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScannerFragmentTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
		// Grants the camera permission before any scanner opens, so no permission request is
		// involved.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	/** Puts a printed QR code in front of the camera (the camera stand-in's camera.png). */
	private void showToCamera(String code) throws Exception {
		// Encodes into a 240 by 240 matrix, the same size as the bitmap, so each matrix cell maps
		// to one pixel.
		BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap printed = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		// Set cells become black and the rest white, which gives a plain printed-looking code.
		for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) printed.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(new File(main.getFilesDir(), "camera.png"))) {
			printed.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private JsonArray cards() {
		return server.store.conference("optometry-2026").getAsJsonArray("business_cards");
	}

	@Test
	public void aParticipantsCodeIsReadAndSent() throws Exception {
		// Written before the module opens, so the scanner finds the code from its first frame.
		showToCamera("OD-0103");
		QrScannerFragment scanner = (QrScannerFragment) AppSession.openModule(main, 29);
		// The store starts with one card; a second card means the scanned code was sent and
		// stored.
		AppSession.idleUntil(() -> cards().size() == 2, 20);
		// The new card names participant 103, the number carried in the code OD-0103.
		assertEquals(103, cards().get(1).getAsJsonObject().get("participantId").getAsInt());
		String sent = scanner.getString(pl.mkonferencja.optometria.R.string.alert_qr_code_send);
		// The success message is then looked for anywhere in the main window.
		AppSession.idleUntil(() -> AppSession.texts(main.getWindow().getDecorView()).contains(sent), 10);
	}

	@Test
	public void qrActivityReturnsTheCodeItReads() throws Exception {
		showToCamera("246810");
		// as the splash's scan button starts it, for its result
		pl.elnobex.mkonferencja.activities.QRActivity qr = (pl.elnobex.mkonferencja.activities.QRActivity)
				AppSession.start(new android.content.Intent(main, pl.elnobex.mkonferencja.activities.QRActivity.class));
		AppSession.idleUntil(qr::isFinishing, 20);
		assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(qr).getResultCode());
		// The read text comes back unchanged in the code extra.
		assertEquals("246810", Shadows.shadowOf(qr).getResultIntent().getStringExtra("code"));
	}

	@Test
	public void aCodeTheServerDoesNotKnowIsReported() throws Exception {
		showToCamera("NOT-A-BADGE");
		QrScannerFragment scanner = (QrScannerFragment) AppSession.openModule(main, 29);
		String notHandled = scanner.getString(pl.mkonferencja.optometria.R.string.qr_error_not_handled);
		AppSession.idleUntil(() -> AppSession.texts(main.getWindow().getDecorView()).contains(notHandled), 20);
		// Still one card, so nothing was stored for the unknown code.
		assertTrue(cards().size() == 1);
	}
}
