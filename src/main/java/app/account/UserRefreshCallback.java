/*
 * Adapts the result of a user refresh to a UserManager.UserCallback that wraps a UserActivity. On
 * success and on error alike, it reruns that activity's setupTags, and it does nothing when no
 * callback was given.
 */
package app.account;

import org.json.JSONObject;

import app.callbacks.TargetCallback;

import pl.elnobex.mkonferencja.activities.UserActivity;
import pl.elnobex.mkonferencja.manager.ApiClient;

public final class UserRefreshCallback implements ResultCallback {
    public final UserManager.UserCallback callback;

    public UserRefreshCallback(UserManager.UserCallback userCallback) {
        this.callback = userCallback;
    }

    @Override
    public final void onError(ApiClient.ApiResult apiResult) {
        UserManager.UserCallback userCallback = this.callback;
        if (userCallback != null) {
            // The cast requires the UserCallback to be a TargetCallback whose target is a
            // UserActivity; any other implementation throws ClassCastException.
            UserActivity userActivity = (UserActivity) ((TargetCallback) userCallback).target;
            int state = UserActivity.STATE_NONE;
            userActivity.setupTags();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject user = (JSONObject) result;
        UserManager.UserCallback userCallback = this.callback;
        if (userCallback != null) {
            UserActivity userActivity = (UserActivity) ((TargetCallback) userCallback).target;
            int state = UserActivity.STATE_NONE;
            userActivity.setupTags();
        }
    }
}
