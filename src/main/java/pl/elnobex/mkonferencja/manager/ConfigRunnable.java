/*
 * Defers a call to ConferenceSync.fetchStaticPage with the number, flag, JSON array and callback
 * captured at construction, so the request can be posted to a handler and made later.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

import org.json.JSONArray;

public final class ConfigRunnable implements Runnable {

    public final boolean flag;
    public final JSONArray arg;
    public final ResultCallback callback;
    public final int number;
    public final ConferenceSync target;

    public ConfigRunnable(final ConferenceSync target, final int number, final boolean flag, final JSONArray arg, final ResultCallback callback) {
        this.target = target;
        this.number = number;
        this.flag = flag;
        this.arg = arg;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ConferenceSync target = this.target;
        final int number = this.number;
        final boolean b = this.flag;
        final JSONArray arg = this.arg;
        final ResultCallback callback = this.callback;
        final ConferenceSync conferenceSync = target;
        // Runs on whatever thread executes this Runnable; the fields are final, so every run
        // repeats the same arguments.
        conferenceSync.fetchStaticPage(number,b,arg,callback);
    }
}
