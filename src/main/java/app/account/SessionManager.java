package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.session.Token;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.EncryptedPrefs;

/**
 * Keeps the access token and refresh token in the "global" preferences
 * and caches the pair in memory.
 */
public final class SessionManager extends ApiClient {

    /**
     * Static, so all SessionManager instances share one flag.
     */
    public static boolean refreshing;

    /**
     * Static cache shared by every instance. saveToken replaces it and getToken fills it.
     */
    public static Token cachedToken;


    public final EncryptedPrefs prefs;
    /**
     * Runnables posted here run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SessionManager(Context context) {
        super(context);
        this.prefs = new EncryptedPrefs("global", true);
    }

    /** The same as getToken(). */
    public Token getTokens() {
        return getToken();
    }

    /** Returns the stored token pair, or null when no access token is saved. */
    public Token getToken() {
        // Once cached, the pair is returned without rereading preferences.
        if (cachedToken != null) {
            return cachedToken;
        }
        Token tokens = new Token();
        tokens.holder = prefs.getString("accessToken", "");
        tokens.output = prefs.getString("refreshToken", "");
        // An empty or absent access token means no session. null is never cached, so the next call
        // reads preferences again.
        if (TextUtils.isEmpty(tokens.holder)) {
            cachedToken = null;
            return null;
        }
        cachedToken = tokens;
        return tokens;
    }

    /**
     * Both keys are written before the cache is replaced, so getToken returns this exact object
     * afterwards.
     */
    public void saveToken(Token token) {
        prefs.putString("accessToken", token.holder);
        prefs.putString("refreshToken", token.output);
        cachedToken = token;
    }

    /**
     * The server flagged the session (error 920) as no longer valid, so a signed-in user is logged
     * out.
     */
    public void checkLoginState() {
        UserManager userManager = new UserManager(context);
        if (userManager.isLoggedIn()) {
            userManager.logout(0);
        }
    }

    /**
     * Credentials were rejected and cannot be refreshed: the user is logged out.
     */
    public void clearActiveUser() {
        new UserManager(context).logout(0);
    }
}
