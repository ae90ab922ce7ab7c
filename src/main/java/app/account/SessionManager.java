package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.assetpack.AssetPackInitializer;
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
    public static AssetPackInitializer cachedToken;


    public final EncryptedPrefs prefs;
    /**
     * Runnables posted here run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SessionManager(Context context) {
        super(context);
        this.prefs = new EncryptedPrefs("global", true);
    }

    /** Returns the stored token pair, or null when no access token is saved. */
    public AssetPackInitializer getToken() {
        // Once cached, the pair is returned without rereading preferences.
        if (cachedToken != null) {
            return cachedToken;
        }
        AssetPackInitializer tokens = new AssetPackInitializer();
        tokens.holder = prefs.getString2("accessToken", "");
        tokens.output = prefs.getString2("refreshToken", "");
        // An empty or absent access token means no session. null is never cached, so the next call
        // reads preferences again.
        if (TextUtils.isEmpty((String) tokens.holder)) {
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
    public void saveToken(AssetPackInitializer token) {
        prefs.putString2("accessToken", (String) token.holder);
        prefs.putString2("refreshToken", (String) token.output);
        cachedToken = token;
    }
}
