/*
 * Defers a call that takes two strings and a callback, chosen by kind. Kind 0 sends feedback
 * through ConferenceSync; any other kind checks a security code for a GUID through the UserManager
 * behind an AccountUpdateCallback.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.UserManager;
import app.account.ResultCallback;

public final class StringRunnable implements Runnable {

    /**
     * kind is stored as given; nothing here checks that it agrees with target's type.
     */
    public StringRunnable(final Object target, final String first, final String second, final ResultCallback callback, final int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    public final Object target;

    public final String second;
    public final ResultCallback callback;
    public final int kind;
    public final String first;

    @Override
    public final void run() {
        // The cast must match kind: ConferenceSync for 0, UserManager.AccountUpdateCallback otherwise.
        switch (this.kind) {
            default: {
                final UserManager.AccountUpdateCallback target = (UserManager.AccountUpdateCallback) this.target;
                final String first = this.first;
                final String second = this.second;
                final ResultCallback callback = this.callback;
                final UserManager accountClient = target.outer;
                // Returns here so control does not fall into the case 0 block that follows.
                accountClient.checkSecurityCodeForGuid(first,second,callback);
                return;
            }
            case 0: {
                final ConferenceSync target2 = (ConferenceSync) this.target;
                final String str = this.first;
                final String str2 = this.second;
                final ResultCallback callback2 = this.callback;
                final ConferenceSync conferenceSync = target2;
                // first and second reach sendFeedback in the order given at construction.
                conferenceSync.sendFeedback(str, str2, callback2);

            }
        }
    }
}
