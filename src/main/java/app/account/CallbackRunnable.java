/*
 * Holds a callback and an error result so the error can be delivered later, whenever this Runnable
 * is run.
 */
package app.account;

import pl.elnobex.mkonferencja.manager.ApiClient;

// Delivers an error result to the callback.
public final class CallbackRunnable implements Runnable {
    public final int variant;
    public final ResultCallback callback;
    public final ApiClient.ApiResult result;

    public CallbackRunnable(ResultCallback callback, ApiClient.ApiResult result, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Both branches call onError with the same result, so variant does not change the outcome.
        switch (variant) {
            case 0:
                callback.onError(result);
                return;
            default:
                callback.onError(result);
                return;
        }
    }
}
