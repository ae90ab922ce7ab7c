package host;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each Robolectric test is a new install and process of the app, but static state survives from test to test in the
 * same JVM. The process-wide LocalBroadcastManager would keep the receivers of the screens earlier tests left open,
 * and they would take (and act on) the next test's broadcasts; before each test's application is made it starts
 * afresh, as in a new process.
 */
public final class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		try {
			Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
