/*
 * Handles replies exactly like SimpleResponseHandler. Success posts a null body, a non-success
 * status posts the result of parseResponse through postResult, and a network IOException calls
 * notifyError.
 */
package app.account;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public final class SimpleResponseHandler2 implements Callback {
    public final UserManager manager;
    public final ResultCallback callback;

    public SimpleResponseHandler2(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        JSONObject body = manager.readBody(response);
        if (response.isSuccessful()) {
            manager.postSuccess(callback, null);
        } else {
            manager.postResult(callback, manager.parseResponse(response, body));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.notifyError(callback);
    }
}
