/*
 * Holds the arguments for one ConferenceSync.registerForAgendaItem call in a Runnable so the call
 * can be queued and run later. All fields are final, so each run() repeats the identical call.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

public final class DeferredSyncRunner implements Runnable {
    public final int lastStarted;
    public final ResultCallback maxMemoryBytes;
    public final int minCapacityHint;
    public final ConferenceSync task;

    public DeferredSyncRunner(ConferenceSync eventSyncTask, int minCapacityHint, int lastStarted, ResultCallback resultCallback) {
        this.task = eventSyncTask;
        this.minCapacityHint = minCapacityHint;
        this.lastStarted = lastStarted;
        this.maxMemoryBytes = resultCallback;
    }

    @Override
    public final void run() {
        ConferenceSync eventSyncTask = this.task;
        // Arguments are passed in constructor order.
        eventSyncTask.registerForAgendaItem(this.minCapacityHint, this.lastStarted, this.maxMemoryBytes);
    }
}
