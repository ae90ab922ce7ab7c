package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

import okhttp3.Callback;

/**
 * A content request that can be sent again with the same result callback. SwitchRunnable kind 9
 * re-sends it through the response callback's outer.
 */
public interface ContentManager {
    void request(ResultCallback<?> callback);

    /** Response callback of a ContentManager request; outer is the manager that sent it. */
    abstract class RequestCallback implements Callback {
        public final ContentManager outer;

        protected RequestCallback(ContentManager outer) {
            this.outer = outer;
        }
    }
}
