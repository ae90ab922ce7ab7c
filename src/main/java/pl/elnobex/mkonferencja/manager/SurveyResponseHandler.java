/*
 * OkHttp callback that reports the result of a ConferenceGroupManager request to a
 * ConferenceCallback. A 200 reply means success, any other reply is run through parseResponse and
 * passed to postResult, and a network failure reports an error.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class SurveyResponseHandler implements Callback {
    public final ConferenceCallback callback;
    public final ConferenceGroupManager client;

    public SurveyResponseHandler(ConferenceGroupManager client, ConferenceCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject body = client.readBody(response);
        // Only an exact 200 counts as success, and it carries null, so the body read above is
        // dropped. Any other 2xx code takes the postResult path.
        if (response.code() == 200) {
            client.postSuccess(callback, null);
            return;
        }
        client.postResult(callback, client.parseResponse(response, body));
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        client.notifyError(callback);
    }
}
