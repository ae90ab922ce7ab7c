/*
 * Packs one deferred call into a Runnable so it can be queued and run later. run() uses base to
 * choose the target type, casts amountMs to it and forwards atSeconds and earliestStart unchanged.
 */
package pl.elnobex.mkonferencja.manager;

import app.activity.callbacks.ApiRequest;
import app.account.ResultCallback;

public final class DeferredCallRunner implements Runnable {
    /**
     * Target object; its runtime type must match base.
     */
    public final Object amountMs;
    public final int atSeconds;
    public final int base;
    public final ResultCallback earliestStart;

    public DeferredCallRunner(Object amountMs, int atSeconds, ResultCallback earliestStart, int base) {
        this.base = base;
        this.amountMs = amountMs;
        this.atSeconds = atSeconds;
        this.earliestStart = earliestStart;
    }

    @Override
    public final void run() {
        // base selects which kind of target amountMs holds
        switch (this.base) {
            case 0:
                // base 0 requires a ConferenceSyncTask and any other base requires an ApiRequest;
                // a mismatch throws ClassCastException here or in the default branch.
                ConferenceSync.ConferenceSyncTask task = (ConferenceSync.ConferenceSyncTask) this.amountMs;
                task.sync.deleteConference(this.atSeconds, this.earliestStart);
                break;
            default:
                ApiRequest request = (ApiRequest) this.amountMs;
                request.handler.dispatch(this.atSeconds, this.earliestStart);
                break;
        }
    }
}
