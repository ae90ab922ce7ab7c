/*
 * Handles the reply to a token refresh request and moves all follow-up work onto the
 * SessionManager's handler. Success posts a kind 0 DeferredTask, which parses and saves the new
 * pair. A non-success status or a network failure posts postError on the ErrorCallback.
 */
package app.account;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

public final class TokenResponseHandler implements Callback {
    public final SessionManager manager;
    public final ErrorCallback callback;

    public TokenResponseHandler(SessionManager manager, ErrorCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The flag is cleared first in both onResponse and onFailure, so every reply or failure
        // resets it whatever follows.
        SessionManager.refreshing = false;
        JSONObject body = manager.readBody(response);
        if (response.isSuccessful()) {
            // The token keys are read inside DeferredTask on the handler's thread, not here.
            manager.handler.post(new DeferredTask(this, body, callback, 0));
        } else {
            final ApiClient.ApiResult result = manager.parseResponse(response, body);
            manager.handler.post(() -> callback.postError(result));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SessionManager.refreshing = false;
        final ApiClient.ApiResult result = new ApiClient.ApiResult(0, null);
        manager.handler.post(() -> callback.postError(result));
    }
}
