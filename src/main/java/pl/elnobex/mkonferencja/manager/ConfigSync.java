package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

import okhttp3.Callback;

/**
 * A configuration request that can be sent again with the same result callback. DispatchTask kind 6
 * re-sends it through the response callback's outer.
 */
public interface ConfigSync {
    void handleResult(ResultCallback<?> callback);

    /** Response callback of a ConfigSync request; outer is the one that sent it. */
    abstract class ConfigCallback implements Callback {
        public final ConfigSync outer;

        protected ConfigCallback(ConfigSync outer) {
            this.outer = outer;
        }
    }
}
