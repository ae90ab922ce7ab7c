package app.activity.callbacks;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.account.ResultCallback;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import tasks.PostRunnable;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

// Callback for requests whose JSON response carries a "participants" array
// that is persisted before the result is forwarded.
public final class ParticipantsCallback implements Callback {
    public final MeetingRepository manager; public final ResultCallback callback;

    public ParticipantsCallback(MeetingRepository manager, ResultCallback callback) { this.manager = manager; this.callback = callback; }

    /**
     * When response.isSuccessful() holds, participants is saved before success is posted. optJSONArray gives
     * null for a missing or non-array key, and that null is passed on as is.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject resp = manager.readBody(response);

        // Persist the "participants" array first, then deliver the full
        // response body to the callback.
        if (response.isSuccessful()) {
            JSONArray participants = resp.optJSONArray("participants");
            ConferenceSync.saveParticipants(manager, participants);
            manager.postSuccess(callback, resp);
        } else {
            manager.handleResponse(response, resp, callback, new PostRunnable(this, callback, 9));
        }
    }

    /**
     * An IOException only reports an error, and nothing is saved.
     */
    @Override
    public final void onFailure(Call call, IOException e) { manager.notifyError(callback); }
}
