package handlers;

import android.os.Process;

/**
 * Last step of the clear-data shortcut (ClearActivity): ends the app's process once the stored
 * data is gone, so the next start begins from nothing.
 */
public final class DelayedTask implements Runnable {

    public static final DelayedTask INSTANCE = new DelayedTask();

    private DelayedTask() {
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
