package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.function.Supplier;

import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;

/** Test helper: a drawer module picked as the drawer's row does, texts waited for, views tapped. */
public final class Modules {
	private Modules() {
	}

	/** Opens the drawer module of the type through MainActivity.onItemSelected; returns the fragment shown. */
	public static Fragment open(MainActivity main, int type) {
		main.onItemSelected(main.getModule(type));
		AppSession.idleUntil(() -> shown(main) != null && shown(main).isResumed(), 10);
		return shown(main);
	}

	public static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The first visible text view under the root whose text contains the text, once there is one. */
	public static TextView waitForText(Supplier<View> root, String text, int seconds) {
		TextView[] found = new TextView[1];
		AppSession.idleUntil(() -> (found[0] = findText(root.get(), text)) != null, seconds);
		return found[0];
	}

	public static TextView waitForText(Activity activity, String text, int seconds) {
		return waitForText(() -> activity.getWindow().getDecorView(), text, seconds);
	}

	public static TextView findText(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView view && view.getText() != null && view.getText().toString().contains(text)) return view;
		if (root instanceof ViewGroup group)
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** Taps the view, or the nearest parent that reacts to a tap (as a list row does). */
	public static void tap(View view) {
		View v = view;
		while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View parent) v = parent;
		if (v == null || !v.hasOnClickListeners()) throw new AssertionError("nothing to tap at " + view);
		v.performClick();
		AppSession.idle(Duration.ofMillis(200));
	}

	/** Presses the positive button of the shown confirmation dialog asking the question. */
	public static void confirm(androidx.fragment.app.FragmentActivity activity, String question) {
		app.base.ConfirmDialogFragment[] found = new app.base.ConfirmDialogFragment[1];
		AppSession.idleUntil(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments())
				if (f instanceof app.base.ConfirmDialogFragment d && d.getDialog() != null && d.getDialog().isShowing()
						&& String.valueOf(d.getMessage()).contains(question)) found[0] = d;
			return found[0] != null;
		}, 5);
		found[0].getDialog().findViewById(android.R.id.button1).performClick();
		AppSession.idle(Duration.ofMillis(200));
	}

	/** Waits (up to 10 s) until the app's HTTP calls have finished, so none outlives the test and its server. */
	public static void settle() {
		if (pl.elnobex.mkonferencja.MKApp.instance == null) return;
		okhttp3.Dispatcher calls = pl.elnobex.mkonferencja.MKApp.instance.getStateHolder().dispatcher();
		try {
			AppSession.idleUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0, 10);
		} catch (AssertionError stillRunning) {
			// a call that never ends (a live stream) is left to the server's stop
		}
	}

	/** Taps a row of a ListView (item click), found by a text on it. */
	public static void tapRow(TextView text) {
		View row = text;
		while (!(row.getParent() instanceof android.widget.AdapterView<?>)) row = (View) row.getParent();
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppSession.idle(Duration.ofMillis(200));
	}
}
