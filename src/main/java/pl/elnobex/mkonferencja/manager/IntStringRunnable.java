/*
 * Defers one of two calls that take an int, a string and a callback, chosen by kind. Kind 0 sends
 * item text through the ConferenceSync behind an ItemTextCallback; any other kind posts to the
 * wall through the WallRepository behind a PostCallback.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;
import pl.elnobex.mkonferencja.manager.wall.WallRepository;

public final class IntStringRunnable implements Runnable {

    public final int number;
    public final String text;
    public final ResultCallback callback;
    public final int kind;
    public final Object target;

    public IntStringRunnable(final Object target, final int number, final String text, final ResultCallback callback, final int kind) {
        this.kind = kind;
        this.target = target;
        this.number = number;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // target must match its kind or the cast throws ClassCastException; the default label
        // comes first but still takes only kinds other than 0.
        switch (this.kind) {

            default: {

                final WallRepository.PostCallback target = (WallRepository.PostCallback) this.target;
                final int number = this.number;
                final String text = this.text;
                final ResultCallback callback = this.callback;
                final WallRepository wallManager = target.outer;
                wallManager.postToWall(number,text, callback);

                break;
            }
            case 0: {
                final ConferenceSync.ItemTextCallback target2 = (ConferenceSync.ItemTextCallback) this.target;
                final int number2 = this.number;
                final String text2 = this.text;
                final ResultCallback callback2 = this.callback;
                final ConferenceSync conferenceSync = target2.outer;

                conferenceSync.sendItemText(number2, text2, callback2);
            }
        }
    }
}
