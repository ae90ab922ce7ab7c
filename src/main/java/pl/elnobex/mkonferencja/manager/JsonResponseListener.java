/*
 * Accepts a JSON success and discards it, and ignores errors, for requests whose outcome needs no
 * handling.
 */
package pl.elnobex.mkonferencja.manager;

import org.json.JSONObject;

import app.account.ResultCallback;

/**
 * Callback that ignores the result.
 */

public final class JsonResponseListener implements ResultCallback<JSONObject> {

    @Override
    public final void onSuccess(JSONObject object) {
        JSONObject json = (JSONObject) object;
    }

    @Override
    public final void onError(ApiClient.ApiResult error) {
    }


}
