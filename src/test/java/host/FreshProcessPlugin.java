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
	static {
		// The app's crash reporter (ACRA) ends the process after a report: here that would be the test JVM, when work
		// an earlier test left running fails late. The report is made; only ending the JVM is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace())
					if (frame.getClassName().startsWith("org.acra.")) throw new SecurityException("the app may not end the test JVM");
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkPermission(java.security.Permission permission, Object context) {
			}
		});
	}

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
