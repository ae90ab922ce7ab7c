/*
 * Runs the photo booth with native graphics, so bitmaps are actually drawn and decoded. The test
 * waits for the booth's loaded bitmap and writes a 40 by 30 black PNG to the cache. It taps the
 * new-photo button, chooses the gallery in the chooser sheet and answers the GET_CONTENT request
 * with that file. It then checks that the framed JPEG written under files/temp keeps the width and
 * is lightened by the frame. Finally it checks that sharing wraps an ACTION_SEND of that file in a
 * chooser.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import host.AppSession;
import host.Modules;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** The photo booth (module 36): a photo from the gallery gets the event's frame, is kept and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBoothFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		host.MediaSteps.freshFileProvider();
	}

	@After
	public void tearDown() {
		Modules.settle();
		server.stop();
	}

	@Test
	public void pickedPhotoGetsTheFrameAndIsShared() throws Exception {
		MainActivity main = AppSession.loginToMain();
		PhotoBoothFragment booth = (PhotoBoothFragment) Modules.open(main, 36);
		// The booth's own bitmap must be loaded before a photo is picked.
		AppSession.idleUntil(() -> booth.getLoadedBitmap() != null, 10);
		File picked = new File(main.getCacheDir(), "picked.png");
		Bitmap black = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		black.eraseColor(Color.BLACK);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			black.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		booth.getBoundData().fabNewPhoto.performClick();
		// A short idle lets the chooser sheet show before it is looked up.
		AppSession.idle(java.time.Duration.ofMillis(300));
		talrolia.ChooserSheet sheet = AppSession.waitForDialog(main, talrolia.ChooserSheet.class, 5);
		sheet.getDialog().findViewById(R.id.linearGalleryPhoto).performClick();
		ShadowActivity shadow = Shadows.shadowOf(main);
		// Takes the request the gallery option started, so the picked file can be delivered as its
		// result.
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// Answers with a file Uri of the black PNG, in the way a gallery app returns its chosen
		// image.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		File framed = new File(main.getFilesDir(), "temp/photo_booth_temp.jpeg");
		// Waits for a non-empty framed file and a visible share button together.
		AppSession.idleUntil(() -> framed.length() > 0 && booth.getBoundData().buttonShare.getVisibility() == View.VISIBLE, 10);
		Bitmap kept = BitmapFactory.decodeFile(framed.getPath());
		assertEquals(40, kept.getWidth());
		// Samples the centre pixel, at 20 of 40 and 15 of 30. The photo is pure black with red 0
		// there, so red above 20 must come from the frame drawn over it.
		assertTrue("the frame lightens the black photo", Color.red(kept.getPixel(20, 15)) > 20);

		booth.getBoundData().buttonShare.performClick();
		Intent chooser = AppSession.nextStarted();
		// The share intent is wrapped in a chooser; the actual send intent is the chooser's
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("photo_booth_temp.jpeg"));
	}
}
