/*
 * The three outcomes a login flow reports: success body, failed result, or saved token pair.
 */
package app.account;

import org.json.JSONObject;

import app.session.Token;
import pl.elnobex.mkonferencja.manager.ApiClient;

public interface AuthCallbacks {

    void onAuthSuccess(JSONObject body);

    void onAuthError(ApiClient.ApiResult result);

    void onTokenRefreshed(Token tokens);
}
