package callbacks;

import app.account.ResultCallback;

import okhttp3.Callback;

/**
 * A server request that can be sent again with the same result callback. DispatchRunnable's default
 * kind re-sends it through the response callback's outer.
 */
public interface RequestHandler {
    void request(ResultCallback<?> callback);

    /** Response callback of a RequestHandler request; outer is the handler that sent it. */
    abstract class RequestCallback implements Callback {
        public final RequestHandler outer;

        protected RequestCallback(RequestHandler outer) {
            this.outer = outer;
        }
    }
}
