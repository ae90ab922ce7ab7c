/*
 * Handles one OkHttp call for ConferenceSync and a single ResultCallback. A transport failure goes
 * to notifyError, and a 2xx response goes to postSuccess with its parsed body. A non-2xx response
 * is not posted directly but given to handleResponse.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.account.ResultCallback;
import app.tasks.SwitchRunnable;

import java.io.IOException;

import org.json.JSONObject;

public final class SessionResponseHandler implements Callback {
    public final ConferenceSync manager;
    public final ResultCallback syncRequest;

    public SessionResponseHandler(ConferenceSync conferenceSync, ResultCallback resultCallback) {
        this.manager = conferenceSync;
        this.syncRequest = resultCallback;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        this.manager.notifyError(this.syncRequest);
    }

    @Override
    public final void onResponse(Call call, Response httpResponse) {
        JSONObject readBody = this.manager.readBody(httpResponse);
        if (httpResponse.isSuccessful()) {
            this.manager.postSuccess(this.syncRequest, readBody);
            return;
        }
        ConferenceSync conferenceSync = this.manager;
        ResultCallback resultCallback = this.syncRequest;
        // handleResponse receives the response, its already-read body, the callback and a
        // SwitchRunnable built from this handler and the same callback with selector 11.
        conferenceSync.handleResponse(httpResponse, readBody, resultCallback, new SwitchRunnable(this, resultCallback, 11));
    }
}
