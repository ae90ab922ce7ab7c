/*
 * Runnable that holds a callback, an API result and a kind code, and hands the result to the
 * callback's onError when run. The kind only picks a switch branch, and both branches make the
 * same call.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final ApiClient.ApiResult result;

    public CallbackRunnable(ResultCallback callback, ApiClient.ApiResult result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Every kind delivers the result to the callback's error handler.
        switch (kind) {
            case 0:
                callback.onError(result);
                return;
            default:
                callback.onError(result);
                return;
        }
    }
}
