/*
 * Handles the HTTP result of a register request made through MeetingRepository. A 2xx status posts
 * an empty success. Any other status goes to handleResponse together with a DeferredCall that can
 * run register again. An IOException reports an error through notifyError.
 */
package app.activity.callbacks;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.account.ResultCallback;
import pl.elnobex.mkonferencja.manager.DeferredCall;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Reports a success with no data when response.isSuccessful() holds. Otherwise it hands handleResponse a DeferredCall that
 * can repeat register.
 */
public final class RegisterCallback implements Callback {

    public final int requestType;

    public final ResultCallback callback;

    public final MeetingRepository manager;

    public RegisterCallback(MeetingRepository manager, ResultCallback callback, int requestType) {
        this.manager = manager;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The body is read before the status is checked, so handleResponse also gets the parsed
        // body of an error response.
        JSONObject resp = manager.readBody(response);

        if (response.isSuccessful()) {
            manager.postEmptySuccess(callback);
        } else {
            // Kind 2 falls to DeferredCall's default branch, which calls manager.register with
            // requestType as the id and the same callback.
            manager.handleResponse(response, resp, callback, new DeferredCall(this, requestType, callback, 2));
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        manager.notifyError(callback);
    }
}
