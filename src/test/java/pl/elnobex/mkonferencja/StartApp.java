/*
 * Boots the app in Robolectric the way a launcher does, with the test conference server running.
 * It resolves the launcher activity from the package manager's launch intent and runs it through
 * setup. It then advances the main looper three seconds and draws the window, and any showing
 * dialog, into PNG files under target/. The visible texts of each drawn tree are printed. Native
 * graphics mode makes the drawn bitmaps hold real pixels.
 */
package pl.elnobex.mkonferencja;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ConferenceServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the stand-in conference server, launches the manifest's launcher intent (MKApp as the application), lets the
 * splash run its delay, saves PNGs of the screen under target/ and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Robolectric's log output goes to standard out, so the app's logs appear beside the
		// printed texts.
		org.robolectric.shadows.ShadowLog.stream = System.out;
		ConferenceServer conferenceServer = ConferenceServer.start();
		try {
			launch();
		} finally {
			// Stopping in finally keeps a failed launch from leaving the server running.
			conferenceServer.stop();
		}
	}

	private void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + context.getClass().getName());
		// The component of this intent is the activity declared with the launcher category in the
		// manifest.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Moves the main looper's clock on three seconds, so the splash's delayed step has run
		// before the capture.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		save(activity.getWindow().getDecorView(), "start-activity.png");
		// The latest dialog may already be dismissed, so it is saved only while it still shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			save(dialog.getWindow().getDecorView(), "start-dialog.png");
		}
	}

	private static void save(View root, String name) throws Exception {
		// Math.max keeps a view with zero width or height from failing createBitmap, giving at
		// least a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory, so target/ must already exist there for
		// the write to succeed.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + file.getAbsolutePath());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A hidden view ends the walk for its whole subtree, so children of a GONE group are never
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// The hint is printed only when the text is empty, so an empty field still shows what
			// it asks for.
			if (text != null && text.length() > 0) {
				System.out.println("  text: " + text);
			} else if (hint != null && hint.length() > 0) {
				System.out.println("  hint: " + hint);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
