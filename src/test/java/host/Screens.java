package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.function.Supplier;

import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;

/** Test helper: the steps a user takes on screens, built on AppSession: a drawer module, a text, a tap. */
public final class Screens {
	private Screens() {
	}

	/**
	 * Event code and sign-in as the given user, then waits for the start-up to settle: the first profile sync of an event
	 * stores the user's groups and, finding none stored before, clears the group-bound tables (agenda, contacts,
	 * hotels, materials...) to be fetched again; modules opened from the drawer after that load them afresh.
	 */
	public static MainActivity settledMain(String email, String password) {
		MainActivity main = AppSession.login(AppSession.enterCode(AppSession.CODE), email, password);
		AppSession.idleUntil(() -> !app.account.UserManager.getGroups().isEmpty(), 20);
		AppSession.idle(java.time.Duration.ofSeconds(1));
		return main;
	}

	public static MainActivity settledMain() {
		return settledMain(AppSession.EMAIL, AppSession.PASSWORD);
	}

	/** Picks the drawer module of the type (AppSession.openModule taps its drawer row); returns the fragment it shows, once resumed. */
	public static Fragment openModule(MainActivity main, int type) {
		AppSession.openModule(main, type);
		AppSession.idleUntil(() -> shown(main) != null && shown(main).isResumed(), 10);
		return shown(main);
	}

	/** The module screen the main screen shows now (the app may replace it, e.g. when the agenda's groups change). */
	public static Fragment shown(FragmentActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Waits until a visible text under the root contains the given text; returns that view. */
	public static TextView waitForText(Supplier<View> root, String text, int seconds) {
		TextView[] found = new TextView[1];
		try {
			AppSession.idleUntil(() -> (found[0] = findText(root.get(), text)) != null, seconds);
		} catch (AssertionError e) {
			throw new AssertionError("no \"" + text + "\" on screen:\n" + (root.get() == null ? "(no view)" : AppSession.texts(root.get())), e);
		}
		return found[0];
	}

	public static TextView waitForText(Activity activity, String text, int seconds) {
		return waitForText(() -> activity.getWindow().getDecorView(), text, seconds);
	}

	public static TextView waitForText(Fragment fragment, String text, int seconds) {
		return waitForText(fragment::getView, text, seconds);
	}

	/** The first visible text view under root whose text contains the given text, or null. */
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

	/** Taps the view, or its nearest parent that reacts to a tap (as a list row does). */
	public static void tap(View view) {
		View v = view;
		while (v != null && !v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View parent) {
			if (parent instanceof android.widget.AdapterView<?> list) {
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				AppSession.idle(java.time.Duration.ofMillis(200));
				return;
			}
			v = parent;
		}
		if (v == null || !v.hasOnClickListeners() && !v.isClickable()) throw new AssertionError("nothing to tap at " + view);
		v.performClick();
		AppSession.idle(java.time.Duration.ofMillis(200));
	}

	/**
	 * Closes the top screen and returns to the one under it, as the system does: the top one finishes and is destroyed,
	 * the one under it (paused while covered) resumes and is drawn again.
	 */
	public static void finishTo(Activity top, Activity under) {
		top.finish();
		AppSession.controller(top).pause().stop().destroy();
		AppSession.controller(under).pause().resume();
		AppSession.idle(java.time.Duration.ofMillis(300));
	}

	/** Taps the text once it shows on the activity's screen. */
	public static void tapText(FragmentActivity activity, String text, int seconds) {
		tap(waitForText(activity, text, seconds));
	}
}
