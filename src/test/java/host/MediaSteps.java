package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.yalantis.ucrop.UCropActivity;

/**
 * Test helper for the photo and video picker: plays the part of the system's gallery, camera and the crop screen
 * for an activity that launched them through its activity-result launchers.
 */
public final class MediaSteps {
	private MediaSteps() {
	}

	/**
	 * FileProvider keeps its roots in a static cache, which outlives a Robolectric test (each test's app has a new
	 * data directory): cleared, as a new process would start with none.
	 */
	public static void freshFileProvider() {
		try {
			java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((java.util.Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A width x height PNG in the given directory: a left half red and a right half blue, as a gallery file. */
	public static File image(File dir, String name, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.RED);
		canvas.clipRect(width / 2, 0, width, height);
		canvas.drawColor(Color.BLUE);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** The next intent the activity started for a result, after letting the app run; fails when there is none. */
	public static ShadowActivity.IntentForResult nextForResult(Activity activity) {
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		AppSession.idleUntil(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null, 10);
		return next[0];
	}

	/** Answers the activity's next request (gallery, camera, video) with RESULT_OK and the given data. */
	public static Intent answer(Activity activity, Intent data) {
		ShadowActivity.IntentForResult request = nextForResult(activity);
		Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		AppSession.idle(java.time.Duration.ofMillis(300));
		return request.intent;
	}

	/** The gallery's answer to a GetContent request: the file's address. */
	public static Intent pick(Activity activity, File file) {
		return answer(activity, new Intent().setData(Uri.fromFile(file)));
	}

	/** Runs the crop screen the activity started for a result and hands its result back. */
	public static void crop(Activity activity) {
		ShadowActivity.IntentForResult request = nextForResult(activity);
		if (!request.intent.getComponent().getClassName().equals(UCropActivity.class.getName()))
			throw new AssertionError("not a crop request: " + request.intent);
		UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(crop);
		Shadows.shadowOf(activity).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
		AppSession.idle(java.time.Duration.ofMillis(300));
	}
}
