/*
 * Forwards one OkHttp call's outcome to ConferenceSync on behalf of a single ResultCallback. A
 * failed call goes to notifyError. For a response, the JSON body is read up front; a 2xx status is
 * passed with it to postSuccess, while a non-2xx status is converted by parseResponse and the
 * result goes to postResult.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.account.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

public final class GroupResponseHandler implements Callback {
    public final ConferenceSync manager;
    public final ResultCallback syncRequest;

    public GroupResponseHandler(ConferenceSync conferenceSync, ResultCallback resultCallback) {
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
        // parseResponse gets both the response and the already-read body.
        conferenceSync.postResult(this.syncRequest, conferenceSync.parseResponse(httpResponse, readBody));
    }
}
