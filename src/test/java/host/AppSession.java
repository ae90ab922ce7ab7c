package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ConferenceServer;

/**
 * Test helper: runs the app the way a user does, under Robolectric, against the stand-in server. The launcher intent
 * starts the app; activities the app starts are built from the intents it sends; the main looper and the app's
 * background threads (real HTTP to the stand-in server) are given time until a condition holds.
 */
public final class AppSession {
	public static final String CODE = "246810";
	public static final String EMAIL = "anna.nowak@example.com";
	public static final String PASSWORD = "Optyka2026!";

	private AppSession() {
	}

	/** Starts the stand-in server; the test stops it. Log lines go to stdout. */
	public static ConferenceServer startServer() {
		CONTROLLERS.clear();
		ShadowLog.stream = System.out;
		return ConferenceServer.start();
	}

	/** Launches the app and enters the event code in the splash's prompt; returns the login screen it opens. */
	public static pl.elnobex.mkonferencja.activities.LoginActivity enterCode(String code) {
		FragmentActivity splash = (FragmentActivity) launch();
		app.dialog.TextInputDialog2 prompt = waitForDialog(splash, app.dialog.TextInputDialog2.class, 5);
		type(prompt.getDialog().getWindow().getDecorView(), code);
		((androidx.appcompat.app.AlertDialog) prompt.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		return waitForActivity(pl.elnobex.mkonferencja.activities.LoginActivity.class, 20);
	}

	/** Signs in on the login screen; returns the main screen the app opens after the splash. */
	public static pl.elnobex.mkonferencja.activities.MainActivity login(pl.elnobex.mkonferencja.activities.LoginActivity login, String email, String password) {
		signIn(login, email, password);
		waitForActivity(pl.elnobex.mkonferencja.activities.SplashActivity.class, 20);
		return waitForActivity(pl.elnobex.mkonferencja.activities.MainActivity.class, 30);
	}

	/** Fills in the login screen and taps Sign in as a user does: the terms box, when shown, is ticked first (until then Sign in is disabled). */
	public static void signIn(pl.elnobex.mkonferencja.activities.LoginActivity login, String email, String password) {
		login.binding.editTextEmail.setText(email);
		login.binding.editTextPassword.setText(password);
		if (login.binding.checkBoxConfirm.isShown() && !login.binding.checkBoxConfirm.isChecked()) login.binding.checkBoxConfirm.performClick();
		if (!login.binding.buttonSignIn.isEnabled()) throw new AssertionError("Sign in is disabled");
		login.binding.buttonSignIn.performClick();
	}

	/** Event code, then sign-in as the first stand-in user: the main screen as a user first sees it. */
	public static pl.elnobex.mkonferencja.activities.MainActivity loginToMain() {
		return login(enterCode(CODE), EMAIL, PASSWORD);
	}

	/** Opens a drawer module as a user does, by tapping its row in the drawer; returns the screen it shows. */
	public static Fragment openModule(pl.elnobex.mkonferencja.activities.MainActivity main, int type) {
		Fragment drawer = main.getSupportFragmentManager().findFragmentById(pl.mkonferencja.optometria.R.id.navigation_drawer);
		androidx.recyclerview.widget.RecyclerView list = find(drawer.getView(), androidx.recyclerview.widget.RecyclerView.class);
		app.adapters.MenuAdapter menu = (app.adapters.MenuAdapter) list.getAdapter();
		int row = -1;
		for (int i = 0; i < menu.getItems().size(); i++) if (menu.getItems().get(i).type == type) row = i;
		if (row < 0) throw new AssertionError("no drawer row for module " + type);
		list.scrollToPosition(row);
		int at = row;
		idleUntil(() -> {
			if (list.findViewHolderForAdapterPosition(at) != null) return true;
			list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 800, 1600);
			return false;
		}, 5);
		Fragment before = main.getSupportFragmentManager().findFragmentById(pl.mkonferencja.optometria.R.id.container);
		list.findViewHolderForAdapterPosition(row).itemView.performClick();
		Fragment[] shown = new Fragment[1];
		idleUntil(() -> {
			shown[0] = main.getSupportFragmentManager().findFragmentById(pl.mkonferencja.optometria.R.id.container);
			return shown[0] != before && shown[0] != null && shown[0].getView() != null;
		}, 10);
		return shown[0];
	}

	/** Lets the app's requests still on the way finish (up to 20 s, without failing): their answers write to the app's
	 * database, which closes with the test, and a late write would crash the next test's process. Call before server.stop(). */
	public static void settle() {
		pl.elnobex.mkonferencja.MKApp app = pl.elnobex.mkonferencja.MKApp.getInstance();
		if (app == null) return;
		okhttp3.Dispatcher requests = app.getStateHolder().dispatcher();
		long end = System.currentTimeMillis() + 20_000;
		while ((requests.runningCallsCount() > 0 || requests.queuedCallsCount() > 0) && System.currentTimeMillis() < end) idle(Duration.ofMillis(100));
		idle(Duration.ofMillis(200));
	}

	/** Runs the main looper, 50 ms at a time, until the condition holds; fails after the given seconds. */
	public static void idleUntil(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + seconds + " s");
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Lets queued work run for the given time. */
	public static void idle(Duration time) {
		long end = System.currentTimeMillis() + time.toMillis();
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the app from the manifest's launcher intent. */
	public static Activity launch() {
		// Each test is a new app process; the app's own static caches (kept by the sandbox across tests) start empty.
		pl.elnobex.mkonferencja.manager.DatabaseHelper.reloadCaches();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(launch);
	}

	/** The controller that drives the lifecycle of an activity the session started (as the system would). */
	public static org.robolectric.android.controller.ActivityController<? extends Activity> controller(Activity activity) {
		return CONTROLLERS.get(activity);
	}

	/** Builds, creates, starts and resumes the activity the intent names. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			CONTROLLERS.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The Robolectric controllers of the screens started in this test (cleared when a test starts its server). */
	private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> CONTROLLERS = new java.util.HashMap<>();

	/** The user leaves the app from this screen (home button) and comes back to it later. */
	public static void leaveAndReturn(Activity activity) {
		org.robolectric.android.controller.ActivityController<? extends Activity> controller = CONTROLLERS.get(activity);
		controller.pause().stop();
		idle(Duration.ofSeconds(1));
		controller.restart().resume();
	}

	/** A screen that finished itself goes away as on a device: paused, stopped and destroyed. */
	public static void close(Activity activity) {
		if (!activity.isFinishing()) throw new AssertionError(activity + " has not finished");
		CONTROLLERS.remove(activity).pause().stop().destroy();
	}

	/** Logs out as a user does, from the own profile's Logout and its confirmation; returns the profile screen once the splash opens. */
	public static pl.elnobex.mkonferencja.activities.UserActivity logOutFromProfile(Activity main) {
		main.startActivity(new Intent(main, pl.elnobex.mkonferencja.activities.UserActivity.class));
		pl.elnobex.mkonferencja.activities.UserActivity user = waitForActivity(pl.elnobex.mkonferencja.activities.UserActivity.class, 5);
		user.binding.buttonLogout.performClick();
		idleUntil(() -> shownDialog() != null, 5);
		clickInDialog(user.getString(pl.mkonferencja.optometria.R.string.logout));
		waitForActivity(pl.elnobex.mkonferencja.activities.SplashActivity.class, 20);
		return user;
	}

	/** The next activity intent the app started (from any context), or null. */
	public static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity of the given type, then builds it. Other started intents are skipped. */
	public static <T extends Activity> T waitForActivity(Class<T> type, int seconds) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			for (Intent i = nextStarted(); i != null; i = nextStarted())
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
					return true;
				}
			return false;
		}, seconds);
		return type.cast(start(found[0]));
	}

	/** The dialog fragment of the given type shown by the activity, once it is shown. */
	public static <T extends DialogFragment> T waitForDialog(FragmentActivity activity, Class<T> type, int seconds) {
		Object[] found = new Object[1];
		idleUntil(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments())
				if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
					found[0] = f;
					return true;
				}
			return false;
		}, seconds);
		return type.cast(found[0]);
	}

	/** The latest dialog shown, if it is still showing. */
	public static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Clicks the button with the given text (case ignored) in the dialog shown last; fails when none shows it. */
	public static void clickInDialog(String text) {
		Dialog dialog = shownDialog();
		if (dialog == null) throw new AssertionError("no dialog shown");
		View button = findText(dialog.getWindow().getDecorView(), text);
		if (button == null) throw new AssertionError("no '" + text + "' in the dialog: " + texts(dialog.getWindow().getDecorView()));
		button.performClick();
	}

	/** Types into the first edit field of the view tree. */
	public static void type(View root, String text) {
		EditText field = find(root, EditText.class);
		field.setText(text);
	}

	/** The first view of the given type in the tree, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof android.view.ViewGroup group)
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/** The first shown view under root whose text is the given text, or else is it with case ignored, or else contains it; null if none. */
	public static View findText(View root, String text) {
		View exact = search(root, text, true);
		if (exact != null) return exact;
		View anyCase = searchIgnoringCase(root, text);
		return anyCase != null ? anyCase : search(root, text, false);
	}

	private static View searchIgnoringCase(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView t && t.getText() != null && t.getText().toString().trim().equalsIgnoreCase(text)) return view;
		if (view instanceof android.view.ViewGroup group)
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = searchIgnoringCase(group.getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	private static View search(View view, String text, boolean exact) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView t && t.getText() != null && (exact ? t.getText().toString().trim().equals(text) : t.getText().toString().contains(text)))
			return view;
		if (view instanceof android.view.ViewGroup group)
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = search(group.getChildAt(i), text, exact);
				if (found != null) return found;
			}
		return null;
	}

	/** Waits until a view under the root showing the text is on screen; returns it. */
	public static View waitForText(java.util.function.Supplier<View> root, String text, int seconds) {
		View[] found = new View[1];
		try {
			idleUntil(() -> root.get() != null && (found[0] = findText(root.get(), text)) != null, seconds);
		} catch (AssertionError e) {
			throw new AssertionError("\"" + text + "\" not shown; on screen:\n" + (root.get() == null ? "-" : texts(root.get())), e);
		}
		return found[0];
	}

	/** Taps what shows the text as a user does: a list row through its list, else the nearest clickable view. */
	public static void tap(View root, String text) {
		View view = findText(root, text);
		if (view == null) throw new AssertionError("\"" + text + "\" not shown; on screen:\n" + texts(root));
		for (View at = view; at != null; at = at.getParent() instanceof View parent ? parent : null) {
			if (at.getParent() instanceof android.widget.AdapterView<?> list) {
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				break;
			}
			if (at.isClickable() || at.hasOnClickListeners()) {
				at.performClick();
				break;
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** The shown dialog (latest first) with the text, once it shows; its window's views. */
	public static View waitForDialogText(String text, int seconds) {
		View[] found = new View[1];
		idleUntil(() -> {
			java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			for (int i = dialogs.size() - 1; i >= 0; i--)
				if (dialogs.get(i).isShowing() && findText(dialogs.get(i).getWindow().getDecorView(), text) != null) {
					found[0] = dialogs.get(i).getWindow().getDecorView();
					return true;
				}
			return false;
		}, seconds);
		return found[0];
	}

	/** Pulls the list down as a user does: the refresh layout's listener runs. */
	public static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
		try {
			java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			layout.setRefreshing(true);
			((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Every text on screen under root, one per line, for asserting what the user sees. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView text && text.getText() != null && text.getText().length() > 0) out.append(text.getText()).append('\n');
		if (view instanceof android.view.ViewGroup group)
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
	}

}
