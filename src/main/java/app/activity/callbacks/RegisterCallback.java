package app.activity.callbacks;

import app.account.ResultCallback;
import pl.elnobex.mkonferencja.manager.DeferredCall;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Reports failure when response.l() holds. Otherwise it hands handleResponse a DeferredCall that
 * can repeat register.
 */
public final class RegisterCallback implements bf.e_2 {

    public final int requestType;

    public final ResultCallback callback;

    public final MeetingRepository manager;

    public RegisterCallback(MeetingRepository manager, ResultCallback callback, int requestType) {
        this.manager = manager;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public final void a(bf.d_2 call, bf.z response) {
        JSONObject resp = manager.readBody(response);

        if (response.l()) {
            manager.postFailure(callback);
        } else {
            // requestType goes into the id slot. Kind 2 falls to DeferredCall's default case,
            // which calls manager.register(requestType, callback).
            manager.handleResponse(response, resp, callback, new DeferredCall(this, requestType, callback, 2));
        }
    }

    @Override
    public final void b(bf.d_2 call, IOException e) {
        manager.notifyError(callback);
    }
}
