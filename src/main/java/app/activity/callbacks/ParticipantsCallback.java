package app.activity.callbacks;

import app.account.ResultCallback;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import tasks.PostRunnable;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

// Callback for requests whose JSON response carries a "participants" array
// that is persisted before the result is forwarded.
public final class ParticipantsCallback implements bf.e_2 {
    public final MeetingRepository manager; public final ResultCallback callback;

    public ParticipantsCallback(MeetingRepository manager, ResultCallback callback) { this.manager = manager; this.callback = callback; }

    /**
     * When response.l() holds, participants is saved before success is posted. optJSONArray gives
     * null for a missing or non-array key, and that null is passed on as is.
     */
    @Override
    public final void a(bf.d_2 call, bf.z response) {
        JSONObject resp = manager.readBody(response);

        // Persist the "participants" array first, then deliver the full
        // response body to the callback.
        if (response.l()) {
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
    public final void b(bf.d_2 call, IOException e) { manager.notifyError(callback); }
}
