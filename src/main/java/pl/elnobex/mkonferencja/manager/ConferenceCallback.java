/*
 * Result callback for JSON replies that can also receive a ConferenceGroup through onGroup.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;
import app.model.ConferenceGroup;
import org.json.JSONObject;

public interface ConferenceCallback extends ResultCallback<JSONObject> {
    void onGroup(ConferenceGroup group);
}
