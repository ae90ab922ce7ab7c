/*
 * Handles the HTTP reply to a login request and reports the result to AuthCallbacks. A successful
 * reply must carry "token" and "refresh_token". The pair is saved and then either handed straight
 * to onTokenRefreshed, or followed by a user refresh whose UserFetchCallback may fetch the profile
 * through AccessDeniedHandler before finishing. Non-success replies, missing keys and network
 * failures all end in onAuthError posted on the manager's main handler.
 */
package app.account;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.Token;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiClient;

public final class LoginResponseHandler implements Callback {
    public final UserManager manager;
    public final AuthCallbacks callback;
    public final boolean rememberMe;
    public final String userId;

    public LoginResponseHandler(UserManager manager, AuthCallbacks callback, boolean rememberMe, String userId) {
        this.manager = manager;
        this.callback = callback;
        this.rememberMe = rememberMe;
        this.userId = userId;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is read before the status check so the error branch can pass it to
        // parseResponse.
        JSONObject body = manager.readBody(response);
        if (response.isSuccessful()) {
            response.toString();
            Token tokens = new Token();
            // If a key is missing, saveToken is skipped and the login is reported as an error.
            try {
                tokens.holder = body.getString("token");
                tokens.output = body.getString("refresh_token");
                // The pair is saved through the app's stats manager, not through the UserManager
                // held here.
                MKApp.instance.getStatsManager().saveToken(tokens);
            } catch (JSONException e) {
                e.printStackTrace();
                ApiClient.ApiResult missingToken = new ApiClient.ApiResult(0, null);
                manager.mainHandler.post(() -> callback.onAuthError(missingToken));
                return;
            }

            // Example: rememberMe false with userId "42" takes the refresh path; rememberMe true,
            // or a null userId, reports the token at once.
            if (!rememberMe && userId != null) {
                // The saved pair travels inside the callback so the later steps can report it
                // without reading storage again.
                manager.refreshUserWithTags(new UserFetchCallback(this, tokens));
            } else {
                manager.mainHandler.post(() -> callback.onTokenRefreshed(tokens));
            }
        } else {
            ApiClient.ApiResult error = manager.parseResponse(response, body);
            manager.mainHandler.post(() -> callback.onAuthError(error));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ApiClient.ApiResult networkError = new ApiClient.ApiResult(0, null);
        // Failure is posted to the main handler, like the response paths above.
        manager.mainHandler.post(() -> callback.onAuthError(networkError));
    }

    // Fetches the user profile when the response mentions a user, otherwise reports the body.
    public static final class UserFetchCallback implements ResultCallback<JSONObject> {
        /**
         * The already saved pair, handed on so AccessDeniedHandler can report it after the profile
         * fetch.
         */
        public final LoginResponseHandler outer;
        public final Token token;

        UserFetchCallback(LoginResponseHandler outer, Token token) {
            this.outer = outer;
            this.token = token;
        }

        @Override
        public void onSuccess(JSONObject body) {
            // This is a substring test on the whole JSON text, so "user" anywhere, in a key or a
            // value, leads to fetchUser.
            if (body.toString().contains("user")) {
                outer.manager.fetchUser(new AccessDeniedHandler(this));
            } else {
                // Unlike the outer handler, these calls reach the AuthCallbacks directly, not
                // through mainHandler.
                outer.callback.onAuthSuccess(body);
            }
        }

        @Override
        public void onError(ApiClient.ApiResult result) {
            outer.callback.onAuthError(result);
        }
    }

}
