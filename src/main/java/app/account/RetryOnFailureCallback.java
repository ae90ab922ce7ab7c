package app.account;

import app.http.Call;
import app.http.HttpCallback;
import app.http.HttpResponse;

import java.io.IOException;

import org.json.JSONObject;

/**
 * A network failure goes to notifyError. Success posts an empty result, and the response body is
 * not passed on.
 */
public final class RetryOnFailureCallback implements HttpCallback {
    public final UserManager manager;
    public final ResultCallback callback;

    public RetryOnFailureCallback(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, HttpResponse response) {
        // Read before the status check because the error branch parses it.
        JSONObject body = manager.readBody(response);
        if (response.isSuccessful()) {
            manager.postEmptySuccess(callback);
        } else {
            manager.postResult(callback, manager.parseResponse(response, body));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.notifyError(callback);
    }
}
