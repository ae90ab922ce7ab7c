/*
 * Handles the HTTP result of a votes request made through ConferenceSync. On a 2xx status, when
 * "my_votes" is an array and a current conference state exists, its JSON text is written under
 * "myVotes" in that state's prefs, and success is posted either way. Any other status goes to
 * handleResponse with a SwitchRunnable, and an IOException reports an error through notifyError.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import java.io.IOException;

import app.account.ResultCallback;
import app.tasks.SwitchRunnable;
import org.json.JSONArray;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;

// Callback that stores the "my_votes" array of a successful response in the
// current conference's preferences before reporting success.
public final class MyVotesCallback implements Callback {
    public final ConferenceSync manager; public final ResultCallback callback;

    public MyVotesCallback(ConferenceSync manager, ResultCallback callback) { this.manager = manager; this.callback = callback; }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject resp = manager.readBody(response);

        if (response.isSuccessful()) {
            JSONArray myVotes = resp.optJSONArray("my_votes");
            // A missing or non-array "my_votes" leaves the stored value untouched.
            if (myVotes != null) {
                MKApp mkApp = MKApp.instance;
                // With no current conference, nothing is stored, but success is still posted.
                if (mkApp.getCurrentConferenceState() != null) {
                    MKApp mkApp2 = MKApp.instance;
                    ConferenceConfig conferenceConfig = mkApp2.getCurrentConferenceState();
                    conferenceConfig.prefs.putString("myVotes", myVotes.toString());
                }
            }
            manager.postSuccess(callback, resp);
        } else {
            manager.handleResponse(response, resp, callback, new SwitchRunnable(this, callback, 12));
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) { manager.notifyError(callback); }
}
