package app.account;

import app.http.Call;
import app.http.HttpCallback;
import app.http.HttpResponse;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Unlike the simple handlers, a successful response hands the parsed body to postSuccess, and
 * network failures go to notifyError.
 */
public final class ProfileResponseHandler implements HttpCallback {
    public final UserManager manager;
    public final ResultCallback callback;

    public ProfileResponseHandler(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, HttpResponse response) {
        // Read once because both the success and error branches use it.
        JSONObject body = manager.readBody(response);
        if (response.isSuccessful()) {
            manager.postSuccess(callback, body);
        } else {
            manager.postResult(callback, manager.parseResponse(response, body));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.notifyError(callback);
    }
}
