/*
 * A ResultCallback<JSONObject> with empty bodies, for use where a callback is required but neither
 * result is acted on.
 */
package app.account;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

// Callback that ignores both outcomes.
public final class NoOpResultCallback implements ResultCallback<JSONObject> {

    @Override
    public void onSuccess(JSONObject body) {
    }

    @Override
    public void onError(ApiClient.ApiResult result) {
    }
}
