/*
 * Captures two ints, a text and a callback, and when run passes them in that order to
 * ConferenceSync.rateAgendaItem, so a rating request can be posted and made later.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

public final class ParamRunnable implements Runnable {

    public final int first;
    public final int second;
    public final String text;
    public final ResultCallback callback;
    public final ConferenceSync target;

    public ParamRunnable(final ConferenceSync target, final int first, final int second, final String text, final ResultCallback callback) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ConferenceSync target = this.target;
        final int first = this.first;
        final int second = this.second;
        final String text = this.text;
        final ResultCallback callback = this.callback;
        final ConferenceSync conferenceSync = target;
        // The same arguments are sent on every run, since all fields are final.
        conferenceSync.rateAgendaItem(first,second,text,callback);
    }
}
