package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

import okhttp3.Callback;

/**
 * A profile request that can be sent again with the same result callback. SwitchRunnable kind 13
 * re-sends it through the response callback's outer.
 */
public interface ProfileManager {
    void request(ResultCallback<?> callback);

    /** Response callback of a ProfileManager request; outer is the manager that sent it. */
    abstract class RequestCallback implements Callback {
        public final ProfileManager outer;

        protected RequestCallback(ProfileManager outer) {
            this.outer = outer;
        }
    }
}
