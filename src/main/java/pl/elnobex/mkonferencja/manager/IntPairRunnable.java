/*
 * Captures two ints and a callback so that a later run calls ConferenceSync.setQuestionStatus with
 * them, on whatever thread executes it.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

public final class IntPairRunnable implements Runnable {

    public final ConferenceSync target;
    public final int first;
    public final int second;
    public final ResultCallback callback;

    public IntPairRunnable(final ConferenceSync target, final int first, final int second, final ResultCallback callback) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ConferenceSync target = this.target;
        final int first = this.first;
        final int second = this.second;
        final ResultCallback callback = this.callback;
        final ConferenceSync conferenceSync = target;

        // first and second are passed in construction order; a null callback is handed on
        // unchanged.
        conferenceSync.setQuestionStatus(first, second, callback);
    }
}
