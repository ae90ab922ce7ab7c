package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import app.account.UserManager;
import pl.elnobex.mkonferencja.MKApp;

public final class ApiConfig {

    /**
     * Base url of the api host.
     */
    public String baseUrl;

    /**
     * Url of the current event, or null.
     */
    public String activityUrl;

    /**
     * Secured user url of the current event, or null.
     */
    public String userActivityUrl;

    /**
     * Api url without an event id.
     */
    public String apiUrl;

    /**
     * Secured user url without an event id.
     */
    public String userApiUrl;

    /**
     * Default is "1". updateApiVersion switches it to "1/secured" while a user is logged in.
     */
    public String apiVersion = "1";

    public String activityId;

    /**
     * Reads the count stored for key (for example "shop_1") in the active event's config store,
     * defaultCount when none is stored. True means the count is above zero, so the item can still
     * be taken.
     */
    public final boolean isInStock(String key, int defaultCount) {
        return new EncryptedPrefs("config_" + activityId, false).getInt(key, defaultCount) > 0;
    }
    public String activityName;

    /**
     * The same value as activityId: the active event's slug.
     */
    public final String getSlug() {
        return activityId;
    }

    /** The active event's slug, the same as activityId; null while no event is chosen. */
    public final String getSession() {
        return activityId;
    }

    /** Per-event settings are stored under this id: the same as activityId. */
    public final String getConfigId() {
        return activityId;
    }

    /** The same as getSession(). */
    public final String getCurrent() {
        return activityId;
    }

    /**
     * Reset the config.
     */
    public final void reset() {
        // resetAnalytics does nothing, so fields from an earlier init stay until overwritten,
        // activityName included.
        resetAnalytics();
    }

    /**
     * Check for HTTPS protocol in urls.
     *
     * @return boolean
     */
    public final boolean hasHttpsUrls() {
        return baseUrl != null
                && baseUrl.contains("https://")
                && activityUrl != null
                && activityUrl.contains("https://")
                && userActivityUrl != null
                && userActivityUrl.contains("https://")
                && apiUrl != null
                && apiUrl.contains("https://")
                && userApiUrl != null
                && userApiUrl.contains("https://");
    }

    /**
     * Update api version based on user logged in state.
     *
     * @param context An application context.
     */
    public final void updateApiVersion(Context context) {
        if (new UserManager(context).isLoggedIn()) {
            apiVersion = "1/secured";
        } else {
            apiVersion = "1";
        }
    }

    /**
     * Initialize the config.
     *
     * @param context An application context.
     * @param slug Not used.
     * @param activityId Id of the event.
     */
    public final void init(Context context, String slug, String activityId) {
        reset();

        baseUrl = "https://events-api.example";

        UserManager userManager = new UserManager(context);

        updateApiVersion(context);

        // With activityId "42" and a logged-in user: activityUrl = baseUrl + "/api/1/secured/42"
        // and userActivityUrl = baseUrl + "/api/1/secured/user/42".
        if (activityId != null) {
            if (userManager.isLoggedIn()) {
                apiVersion = "1/secured";
            } else {
                apiVersion = "1";
            }
            activityUrl = baseUrl + "/api/" + apiVersion + "/" + activityId;
            userActivityUrl = baseUrl + "/api/" + "1/secured" + "/user/" + activityId;

            this.activityId = activityId;

            MKApp mkApp = MKApp.instance;
            ConferenceConfig conferenceState = mkApp.getConferenceState(activityId);
            if (conferenceState != null) {
                // Left unchanged when no conference state exists for this id.
                // Without a chosen language the device's is taken now, as the first request would take it: the event's
                // database is named by it, and a later change of the name closes that database while its work still uses it.
                this.activityName = conferenceState.getLanguageSetting() != null ? conferenceState.getLanguageSetting() : java.util.Locale.getDefault().getLanguage();
            }

        } else {
            this.activityId = null;
            activityUrl = null;
            userActivityUrl = null;
        }

        apiUrl = baseUrl + "/api/" + apiVersion;
        // The user url is always secured, whatever apiVersion holds.
        userApiUrl = baseUrl + "/api/" + "1" + "/secured" + "/user";

    }

    /** The active event's id, under which its config is stored: the same value as activityId. */
    public final String getConferenceId() {
        return activityId;
    }

    public final void setConferenceId(String conferenceId) {
        activityId = conferenceId;
    }

    /** Drops the event: its id and urls are cleared. */
    public final void clearSession(Context context) {
        init(context, null, null);
    }

    /** The slug the session and its log run under: the same value as activityId. */
    public final String getSessionId() {
        return activityId;
    }

    /** Points the config at the event [code]: init with it as the event id. */
    public final void activateCode(Context context, String code, String slug) {
        init(context, slug, code);
    }

    /** The stored event's slug, as the login hand-off reads it: the same value as activityId. */
    public final String getConferenceSlug() {
        return activityId;
    }

    /**
     * Id of the signed-in user, from the stored user data of the current event; null when no user
     * is stored.
     */
    public final String getUserId() {
        return UserManager.getUserField("id");
    }

    /** The same as getUserId: per-user settings (such as chat notifications) are kept under it. */
    public final String getUserKey() {
        return getUserId();
    }

    /** The suffix of keys stored per content language: the same as activityName. */
    public final String getKeySuffix() {
        return activityName;
    }

    /** The language of the event's content (activityName), chosen in the settings. */
    public final String getCurrentLanguage() {
        return activityName;
    }

    public final void setCurrentLanguage(String language) {
        activityName = language;
    }

    /** The user part of the per-user push topics: the signed-in user's id. */
    public final String getAppId() {
        return getUserId();
    }

    public final void resetAnalytics() {
        // Nothing to reset.
    }

    /**
     * Ensure the config has fresh https urls.
     *
     */
    public final void ensureConfigured() {
        // Without an event, activityUrl is null, so every call goes on to initApiAndSlug.
        if (!hasHttpsUrls()) {
            MKApp mkApp = MKApp.instance;
            mkApp.initApiAndSlug();
        }
    }

    /** The same as ensureConfigured(). */
    public final void prepare() {
        ensureConfigured();
    }
}
