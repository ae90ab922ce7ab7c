/*
 * An ErrorCallback that also holds a completion step. postError delivers the error to callback on
 * the session manager's handler, while DeferredTask runs onDone after a refreshed pair is saved.
 */
package app.account;

import pl.elnobex.mkonferencja.manager.ApiClient;

public final class ResultPoster implements ErrorCallback {
    public final SessionManager manager;
    public final Runnable onDone;
    public final ResultCallback callback;

    public ResultPoster(SessionManager manager, Runnable onDone, ResultCallback callback) {
        this.manager = manager;
        this.onDone = onDone;
        this.callback = callback;
    }

    @Override
    public void postError(ApiClient.ApiResult result) {
        manager.handler.post(() -> callback.onError(result));
    }
}
