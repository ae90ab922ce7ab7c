/*
 * Turns the result of the profile fetch made during login into the final login outcome. Success,
 * and any error other than one whose body has an "error" field equal to "access_denied", continue
 * with onTokenRefreshed using the token the parent already saved.
 */
package app.account;

import org.json.JSONObject;

import talrolia.JsonUtils;
import pl.elnobex.mkonferencja.manager.ApiClient;

public final class AccessDeniedHandler implements ResultCallback<JSONObject> {
    public final LoginResponseHandler.UserFetchCallback parent;

    public AccessDeniedHandler(LoginResponseHandler.UserFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(JSONObject body) {
        // User profile retrieved, continue with auth flow.
        this.parent.outer.callback.onTokenRefreshed(parent.token);
    }

    @Override
    public void onError(ApiClient.ApiResult result) {
        final JSONObject body = result.body;
        // A null body also counts as "not access_denied", so an empty error reply still completes
        // the login.
        if (body == null || JsonUtils.optString(body, "error").compareTo("access_denied") != 0) {
            parent.outer.callback.onTokenRefreshed(parent.token);
            return;
        }
        parent.outer.callback.onAuthError(result);
    }
}
