/*
 * Relays an HTTP reply to a ResultCallback through UserManager. A success passes the parsed body
 * to postSuccess, and a non-success status goes through parseResponse to postResult. A network
 * failure calls notifyError. Unlike SimpleResponseHandler, the callback receives the body on
 * success.
 */
package app.account;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public final class ProfileResponseHandler implements Callback {
    public final UserManager manager;
    public final ResultCallback callback;

    public ProfileResponseHandler(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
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
