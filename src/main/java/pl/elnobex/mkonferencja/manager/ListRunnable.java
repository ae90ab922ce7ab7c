/*
 * Holds a JSON array and a callback and, when run, passes them to ConferenceSync.fetchMaterials,
 * so the request can be queued and made later.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

import org.json.JSONArray;

public final class ListRunnable implements Runnable {

    public final ConferenceSync target;
    public final JSONArray arg;
    public final ResultCallback callback;

    public ListRunnable(final ConferenceSync target, final JSONArray arg, final ResultCallback callback) {
        this.target = target;
        this.arg = arg;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ConferenceSync target = this.target;
        final JSONArray arg = this.arg;
        final ResultCallback callback = this.callback;
        final ConferenceSync conferenceSync = target;
        conferenceSync.fetchMaterials(arg,callback);
    }
}
