package app.account;

import app.http.Call;
import app.http.HttpCallback;
import app.http.HttpResponse;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Success is reported without a body, an error status is parsed into a result, and a network
 * failure goes to notifyError.
 */
public final class SimpleResponseHandler implements HttpCallback {
    public final UserManager manager;
    public final ResultCallback callback;

    public SimpleResponseHandler(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, HttpResponse response) {
        // Read before the status check because only the error branch parses it.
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
