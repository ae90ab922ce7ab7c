/*
 * One Runnable that runs one of two deferred steps chosen by kind, casting its three Object fields
 * to the types that step needs. Kind 0 finishes a token refresh on the handler's thread: it reads
 * the new pair from the response body, saves it, then runs the poster's onDone. Any other kind
 * calls forcePasswordChange through the refresh callback's outer manager.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.Token;
import pl.elnobex.mkonferencja.manager.ApiClient;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object callback;

    public DeferredTask(Object target, Object data, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // These casts assume target, data and callback are a TokenResponseHandler, a
                    // JSONObject and an ErrorCallback, which is what TokenResponseHandler posts
                    // with kind 0.
                    TokenResponseHandler r = (TokenResponseHandler) target;
                    JSONObject s = (JSONObject) data;
                    ErrorCallback t = (ErrorCallback) callback;
                    final SessionManager manager = r.manager;
                    Token tokens = new Token();
                    // A missing key is reported as an error. The pair is then not saved and onDone
                    // does not run.
                    try {
                        tokens.holder = s.getString("token");
                        tokens.output = s.getString("refresh_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        t.postError(new ApiClient.ApiResult(0, null));
                        return;
                    }
                    // Saving first means code run by onDone already sees the new pair through
                    // getToken, because saveToken also sets the cached token.
                    manager.saveToken(tokens);
                    ((ResultPoster) t).onDone.run();
                    return;
                }
            default:
                {
                    // Every kind other than 0 lands here, so target must be a
                    // RequestRefreshCallback and data a String, or the casts throw.
                    UserManager.RequestRefreshCallback refreshCallback = (UserManager.RequestRefreshCallback) target;
                    String value = (String) data;
                    ResultCallback resultCallback = (ResultCallback) callback;
                    refreshCallback.outer.forcePasswordChange(value, resultCallback);
                    return;
                }
        }
    }
}
