package app.account;

import app.http.Call;
import app.http.HttpCallback;
import app.http.HttpResponse;

import java.io.IOException;

import org.json.JSONObject;

import app.player.bundle.PostRunnable;
import app.tasks.ForwardingTask;
import pl.elnobex.mkonferencja.manager.ApiClient;

/**
 * Handles the token-refresh response. Every outcome is posted to the session manager's main-looper
 * handler rather than delivered on the HTTP thread.
 */
public final class TokenResponseHandler implements HttpCallback {
    public final SessionManager manager;
    public final ErrorCallback callback;

    public TokenResponseHandler(SessionManager manager, ErrorCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, HttpResponse response) {
        // The shared flag is cleared before anything else, on success and on failure alike.
        SessionManager.refreshing = false;
        // Read before the success check because both branches use the body.
        JSONObject body = manager.readBody(response);
        if (response.isSuccessful()) {
            manager.handler.post(new DeferredTask(this, body, callback, 0));
        } else {
            final ApiClient.ApiResult result = manager.parseResponse(response, body);
            manager.handler.post(new ForwardingTask(this, result, callback, body, 1));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SessionManager.refreshing = false;
        // A network failure carries no body, only a result built from 0 and null.
        final ApiClient.ApiResult result = new ApiClient.ApiResult(0, null);
        manager.handler.post(new PostRunnable(callback, result, 8));
    }
}
