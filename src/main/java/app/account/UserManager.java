/*
 * Manages the signed-in user's account through two encrypted stores and the server's account
 * endpoints. The global store holds the profile JSON that refreshUser saves through saveUserData
 * and getUserProfile reads. Each conference also has a config_<slug> store whose JSON carries a
 * user object with role, groups, the public flag and other fields, and the static helpers parse it
 * afresh on every call. Request methods build an OkHttp call with the ApiClient helpers and
 * enqueue it. On success they post the body to the caller through the main handler or chain into
 * refreshUser or refreshUserWithTags; most of them pass an error response to handleResponse with a
 * task that repeats the same request. logout clears tokens, push topics and per-conference data
 * but keeps the PIN, salt, device uuid and clear version.
 */
package app.account;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.Token;

import talrolia.FileUtils;
import talrolia.JsonUtils;

import app.model.Choice;
import app.model.Conference;
import app.model.ConferenceGroup;
import app.model.NotificationTag;
import app.model.UserProfile;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;
import pl.elnobex.mkonferencja.manager.EncryptedPrefs;
import pl.elnobex.mkonferencja.manager.MessageRunnable;
import pl.elnobex.mkonferencja.manager.PushMessagingService;
import pl.elnobex.mkonferencja.manager.StringRunnable;
import pl.mkonferencja.optometria.R;

/**
 * Relies on ApiClient for the request builders, readBody, handleResponse, postSuccess,
 * notifyError, the context and the mainHandler used throughout.
 */
public final class UserManager extends ApiClient {
    public UserManager(Context context) {
        super(context);
    }

    /**
     * Resolves the conference from the session's activityId at each call, so the result follows
     * the session when it switches conference; gives "" when nothing is stored.
     */
    public static String loadUserConfig() {
        MKApp app = MKApp.instance;
        return loadUserConfigFor(app.getSessionManager().activityId);
    }

    /**
     * Each conference slug has its own encrypted prefs file named config_ plus the slug.
     * saveUserConfig writes the same userConfData key, and logout clears the whole file.
     */
    public static String loadUserConfigFor(String slug) {
        return new EncryptedPrefs("config_" + slug, false).getString("userConfData", "");
    }

    /**
     * Parses the stored config on each call and turns every entry of user.groups into a Choice,
     * with id as index and name as label. An empty config, a missing user or missing groups gives
     * an empty list, and JSON errors are swallowed.
     */
    public static ArrayList<Choice> getGroups() {
        ArrayList<Choice> groups = new ArrayList<>();
        String userConfig = loadUserConfig();
        if (!TextUtils.isEmpty(userConfig)) {
            try {
                JSONObject user = new JSONObject(userConfig).optJSONObject("user");
                if (user != null) {
                    JSONArray groupsArray = user.optJSONArray("groups");
                    if (groupsArray != null) {
                        for (int i = 0; i < groupsArray.length(); i++) {
                            JSONObject group = groupsArray.optJSONObject(i);
                            Choice choice = new Choice();
                            choice.index = group.optInt("id");
                            choice.label = group.optString("name");
                            groups.add(choice);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return groups;
    }

    /** The user's groups, matched by id against the event's agenda groups. */
    public static ArrayList<Choice> getSelectedAgendaGroups() {
        return getGroups();
    }

    /** The agenda is offered per group when the user belongs to any group. */
    public static boolean isAgendaGroupsEnabled() {
        return !getGroups().isEmpty();
    }

    /** The user's groups, sent as the filter of the group static pages. */
    public static JSONArray getUserFilters() {
        return getUserGroupsArray();
    }

    /**
     * Gives null when hotelRoom is absent or empty, as getUserField does.
     */
    public static String getHotelRoom() {
        return getUserField("hotelRoom");
    }

    /**
     * True when user.role is ROLE_BACKEND or ROLE_SUPER_ADMIN, or when user.admin is true. An
     * empty or unparsable config counts as not admin, and so does a missing user object.
     */
    public static boolean isAdminUser() {
        String userConfig = loadUserConfig();
        if (TextUtils.isEmpty(userConfig)) {
            return false;
        }
        try {
            JSONObject user = new JSONObject(userConfig).optJSONObject("user");
            if (user != null) {
                String role = JsonUtils.getString(user, "role");
                if (TextUtils.equals(role, "ROLE_BACKEND") || TextUtils.equals(role, "ROLE_SUPER_ADMIN") || user.optBoolean("admin", false)) {
                    return true;
                }
            }
            return false;
        } catch (JSONException ignored) {
            return false;
        }
    }

    /**
     * Complete means a non-empty first and last name plus at least one of contact email or phone.
     * For example, first "Ann", last "Lee", empty email and phone "123" is complete; the same
     * without the phone is not.
     */
    public static boolean isProfileComplete() {
        String userConfig = loadUserConfig();
        if (TextUtils.isEmpty(userConfig)) {
            return false;
        }
        try {
            JSONObject user = new JSONObject(userConfig).optJSONObject("user");
            if (user != null) {
                String firstName = JsonUtils.getString(user, "firstName");
                String lastName = JsonUtils.getString(user, "lastName");
                String contactEmail = JsonUtils.getString(user, "contactEmail");
                String contactPhone = JsonUtils.getString(user, "contactPhone");
                if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                    if (!TextUtils.isEmpty(contactEmail) || !TextUtils.isEmpty(contactPhone)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (JSONException ignored) {
            return false;
        }
    }

    /**
     * Admins pass at once; anyone else needs the role field to be exactly ROLE_PUSHER. A missing
     * or empty role comes back from getUserField as null, which never equals it.
     */
    public static boolean canPushNotifications() {
        if (!isAdminUser()) {
            if (!TextUtils.equals(getUserField("role"), "ROLE_PUSHER")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any id in groupIds equals the id of any of the user's groups. With
     * no config or no user object, getUserGroupsArray gives null and the answer is false. A user
     * without groups gives an empty array, so the loops find nothing.
     */
    public static boolean containsAnyGroup(JSONArray groupIds) {
        JSONArray userGroups = getUserGroupsArray();
        if (userGroups == null) {
            return false;
        }
        for (int i = 0; i < groupIds.length(); i++) {
            int groupId = groupIds.optInt(i);
            for (int i2 = 0; i2 < userGroups.length(); i2++) {
                if (groupId == userGroups.optJSONObject(i2).optInt("id")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the conference that is current in the session.
     */
    public static boolean isCurrentUserPublic() {
        MKApp app = MKApp.instance;
        return isUserPublic(app.getSessionManager().activityId);
    }

    /**
     * Reads isPublic with getBoolean, so a missing or unconvertible flag throws JSONException and
     * counts as not public, the same as an absent config.
     */
    public static boolean isUserPublic(String slug) {
        String userConfig = loadUserConfigFor(slug);
        if (TextUtils.isEmpty(userConfig)) {
            return false;
        }
        try {
            JSONObject user = new JSONObject(userConfig).optJSONObject("user");
            if (user != null) {
                return user.getBoolean("isPublic");
            }
            return false;
        } catch (JSONException ignored) {
            return false;
        }
    }

    /**
     * Writes to the config file of the session's current activityId, the counterpart of
     * loadUserConfig, and replaces the whole stored JSON.
     */
    public static void saveUserConfig(String config) {
        StringBuilder builder = new StringBuilder("config_");
        MKApp app = MKApp.instance;
        new EncryptedPrefs(builder.append(app.getSessionManager().activityId).toString(), false).putString("userConfData", config);
    }

    public final UserProfile load() {
        return getUserProfile();
    }

    /** The same profile as getUserProfile(). */
    public final UserProfile getUser() {
        return getUserProfile();
    }

    /**
     * Builds the profile from the global JSON that saveUserData stores, not from the
     * per-conference config. Returns null when nothing is stored or the JSON is malformed; a
     * missing id becomes 0.
     */
    public final UserProfile getUserProfile() {
        try {
            String userJson = new EncryptedPrefs("global", true).getString("user", "");
            if (TextUtils.isEmpty(userJson)) {
                return null;
            }
            JSONObject json = new JSONObject(userJson);
            UserProfile userProfile = new UserProfile();
            userProfile.id = json.optInt("id", 0);
            userProfile.nick = JsonUtils.getString(json, "nick");
            userProfile.contactEmail = JsonUtils.getString(json, "contactEmail");
            userProfile.socialFacebook = JsonUtils.getString(json, "socialFacebook");
            userProfile.socialLinkedin = JsonUtils.getString(json, "socialLinkedin");
            userProfile.socialTwitter = JsonUtils.getString(json, "socialTwitter");
            userProfile.socialYouTube = JsonUtils.getString(json, "socialYouTube");
            userProfile.socialInstagram = JsonUtils.getString(json, "socialInstagram");
            userProfile.socialXing = JsonUtils.getString(json, "socialXing");
            userProfile.socialEndomondo = JsonUtils.getString(json, "socialEndomondo");
            userProfile.firstName = JsonUtils.getString(json, "firstName");
            userProfile.lastName = JsonUtils.getString(json, "lastName");
            userProfile.title = JsonUtils.getString(json, "title");
            userProfile.company = JsonUtils.getString(json, "company");
            userProfile.bio = JsonUtils.getString(json, "bio");
            userProfile.photo = JsonUtils.getString(json, "photo");
            userProfile.contactPhone = JsonUtils.getString(json, "contactPhone");
            JsonUtils.getString(json, "customType");
            userProfile.customType2 = JsonUtils.getString(json, "customType2");
            userProfile.nip = JsonUtils.getString(json, "nip");
            JsonUtils.getString(json, "customRegion");
            JsonUtils.getString(json, "registrationId");
            userProfile.administratedByMM = json.optBoolean("administratedByMM");
            userProfile.changePassword = json.optBoolean("changePassword");
            userProfile.login = JsonUtils.getString(json, "login");
            // The profile form and the drawer read the contact address under this name.
            userProfile.email = userProfile.contactEmail;
            // changePassword and forcePasswordChange are both filled from the same changePassword
            // flag.
            userProfile.forcePasswordChange = json.optBoolean("changePassword");
            return userProfile;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The stored user's fields by key, read like preferences (for example "hotelRoom"). */
    public final UserFields getPreferences() {
        // Each call returns a new view that reads the live config at every lookup.
        return new UserFields();
    }

    /** Reads fields of the stored user; a missing or empty field gives the default. */
    public static final class UserFields {
        /**
         * A null from getUserField (no config, no such key, or an empty value) falls back to
         * defaultValue. For example, getString("hotelRoom", "-") gives "-" when hotelRoom is "".
         */
        public String getString(String key, String defaultValue) {
            String value = getUserField(key);
            return value != null ? value : defaultValue;
        }
    }

    /**
     * Only keys present on the user object are read. An empty text is turned into null, so callers
     * test a single case for "no value".
     */
    public static String getUserField(String key) {
        String userConfig = loadUserConfig();
        if (TextUtils.isEmpty(userConfig)) {
            return null;
        }
        try {
            JSONObject user = new JSONObject(userConfig).optJSONObject("user");
            if (user != null && user.has(key)) {
                String value = JsonUtils.getString(user, key);
                if (TextUtils.isEmpty(value)) {
                    return null;
                }
                return value;
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * Gives null when there is no config, no user object or the JSON fails to parse, and an empty
     * array when the user exists but has no groups. Each call parses anew, so a caller that
     * changes the returned array does not change the stored config.
     */
    public static JSONArray getUserGroupsArray() {
        JSONArray groups;
        String userConfig = loadUserConfig();
        if (TextUtils.isEmpty(userConfig)) {
            return null;
        }
        try {
            JSONObject user = new JSONObject(userConfig).optJSONObject("user");
            if (user != null) {
                groups = user.optJSONArray("groups");
                if (groups == null) {
                    groups = new JSONArray();
                }
            } else {
                groups = null;
            }
            return groups;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a JSON array text of group ids to the names of the matching user groups, in the order
     * of the ids, joined by ", ". For example, "[3,1]" with user groups 1 "Red" and 3 "Blue" gives
     * "Blue, Red". Ids the user lacks are skipped, and malformed input or no config gives "".
     */
    public static String getGroupNames(String groupIdsJson) {
        StringBuilder sb = new StringBuilder();
        String userConfig = loadUserConfig();
        if (!TextUtils.isEmpty(userConfig)) {
            try {
                JSONArray groupIds = new JSONArray(groupIdsJson);
                JSONObject user = new JSONObject(userConfig).optJSONObject("user");
                if (user != null) {
                    JSONArray userGroups = user.optJSONArray("groups");
                    if (userGroups != null) {
                        for (int i = 0; i < groupIds.length(); i++) {
                            for (int i2 = 0; i2 < userGroups.length(); i2++) {
                                JSONObject group = userGroups.optJSONObject(i2);
                                if (groupIds.optInt(i) == group.optInt("id")) {
                                    sb.append(group.optString("name"));
                                    sb.append(", ");
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        String names = sb.toString();
        // drop the trailing ", "
        if (!names.isEmpty()) {
            // For "Blue, " (length 6) the substring keeps the first 4 characters, giving "Blue".
            return names.substring(0, names.length() - 2);
        }
        return names;
    }

    /**
     * GETs the user from userApiUrl/user.json. On success the body's user object is saved to the
     * global store, other screens are told through the event-user-new-data local broadcast, and
     * the callback runs on the main handler with that object, which is null if the body has none.
     * A transport failure goes to notifyError; an error response goes to handleResponse with a
     * runnable that calls this method again.
     */
    public final void refreshUser(final ResultCallback<JSONObject> resultCallback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().userApiUrl + "/user.json" + buildLangQuery());
        Callback callback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    JSONObject user = body.optJSONObject("user");
                    // saveUserData skips a missing user or one with id 0, so the stored profile
                    // stays as it was in that case.
                    saveUserData(user);
                    Intent intent = new Intent("event-user-new-data");
                    LocalBroadcastManager.getInstance(UserManager.this.context).sendBroadcast(intent);
                    UserManager.this.mainHandler.post(() -> resultCallback.onSuccess(user));
                } else {
                    handleResponse(response, body, resultCallback, () -> refreshUser(resultCallback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * Starts two independent requests: the user-with-tags GET for the current conference and,
     * alongside it, refreshUser. Neither waits for the other. The caller's callback gets only the
     * user-with-tags result, and the refreshUser result only triggers a gamification update when
     * isModuleEnabled(106) holds.
     */
    public final void refreshUserWithTags(final ResultCallback<JSONObject> resultCallback) {
        MKApp app = MKApp.instance;
        // Captured now, so the refresh timestamp goes to the conference that started the request
        // even if the session changes before the response.
        final String slug = app.getSessionManager().activityId;
        // The URL puts the TAG_VERSION config integer as a path segment between the activity URL
        // and user-with-tags.json.
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("TAG_VERSION") + "/user-with-tags.json" + buildLangQuery());
        Callback callback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    JSONArray tags = body.optJSONArray("tags");
                    // Tags are saved even when the body has no user object.
                    ConferenceSync.saveTags(UserManager.this, tags);
                    if (body.has("user")) {
                        // The old groups must be read before saveUserConfig overwrites the config.
                        // ConferenceSync receives them with the new user object so it can compare
                        // the two; an absent old list is passed as empty.
                        JSONArray userGroups = getUserGroupsArray();
                        JSONArray previousGroups = userGroups == null ? new JSONArray() : userGroups;
                        // The whole response body is stored as the config, not only user, which is
                        // why every reader looks up the user key inside it.
                        saveUserConfig(body.toString());
                        MKApp currentApp = MKApp.instance;
                        DatabaseHelper databaseHelper = currentApp.getGroupManager();
                        ConferenceSync.clearDataOnGroupChange(UserManager.this.context, previousGroups, body.optJSONObject("user"), databaseHelper);
                    }
                    ConferenceConfig conferenceConfig = new ConferenceConfig(UserManager.this.context, slug);
                    long currentTimeMillis = System.currentTimeMillis();
                    // refreshUserIfStale compares against this timestamp for its 420000 ms window.
                    conferenceConfig.prefs.putLong("userConfLastRefresh", currentTimeMillis);
                    postSuccess(resultCallback, body);
                } else {
                    handleResponse(response, body, resultCallback, () -> refreshUserWithTags(resultCallback));
                }
            }
        };
        call.enqueue(callback);
        // This refresh's result never reaches resultCallback, and its errors are ignored.
        refreshUser(new ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                JSONObject user = (JSONObject) result;
                MKApp currentApp = MKApp.instance;
                ConferenceConfig conferenceState = currentApp.getCurrentConferenceState();
                if (conferenceState != null && conferenceState.isModuleEnabled(106)) {
                    // The gamification reply is discarded through a NoOpResultCallback.
                    updateGamification(new NoOpResultCallback());
                }
            }

            @Override
            public final void onError(ApiClient.ApiResult apiResult) {
            }
        });
    }

    /**
     * Linear scan that returns true on the first match, and false when ids is null. For id 5 and
     * [3,5], the second entry matches.
     */
    public final boolean containsId(int id, JSONArray ids) {
        if (ids == null) {
            return false;
        }
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a certificateUrl that reads as the integer 1 counts. An empty stored config makes the
     * JSONObject constructor throw, which is caught and gives false, as a missing user does.
     */
    public final boolean hasCertificate() {
        String userConfig = loadUserConfig();
        try {
            JSONObject user = new JSONObject(userConfig).optJSONObject("user");
            if (user == null || user.optInt("certificateUrl", 0) != 1) {
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs both a token with a non-empty holder and a stored global profile; a token without a
     * profile does not count as logged in.
     */
    public final boolean isLoggedIn() {
        MKApp app = MKApp.instance;
        Token token = app.getStatsManager().getToken();
        if (token == null || TextUtils.isEmpty(token.holder) || getUserProfile() == null) {
            return false;
        }
        return true;
    }

    /**
     * Works in a fixed order. It first reads what is needed later (PIN, salt, active group, its
     * guid, login status), then drops the tokens. For each conference of the active group it
     * unsubscribes the push topics and wipes that conference's config. It then clears files and
     * active prefs, re-initialises the session and writes the kept values back. reason 1 or 2 and
     * reason 3 show different access-denied toasts; any other value shows none.
     */
    public final void logout(int reason) {
        MKApp app = MKApp.instance;
        app.releaseManagers(true);
        // Cancels the notifications this app has posted, so none remain after the session ends.
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // the PIN, salt, device uuid and clear version survive the logout
        EncryptedPrefs publicPrefs = new EncryptedPrefs("publicConfig", false);
        String pin = publicPrefs.getString("pin", "");
        String salt = publicPrefs.getString("salt", "");
        MKApp app2 = MKApp.instance;
        ConferenceGroupManager groupManager = app2.getDatabaseHelper();
        ConferenceGroup activeGroup = groupManager.getActiveGroup();
        String activeGroupGuid = ConferenceGroupManager.getActiveGroupGuid(true);
        // Must be evaluated before the tokens are removed below. Otherwise it would read as logged
        // out and no toast would ever be shown.
        boolean wasLoggedIn = isLoggedIn();
        MKApp app3 = MKApp.instance;
        SessionManager statsManager = app3.getStatsManager();
        statsManager.prefs.remove("accessToken");
        statsManager.prefs.remove("refreshToken");
        // The static cache is cleared too, so a token held in memory is not reused once its prefs
        // entries are gone.
        SessionManager.cachedToken = null;
        EncryptedPrefs publicPrefs2 = new EncryptedPrefs("publicConfig", false);
        // A random uuid is only the fallback when none is stored; whatever is read here is written
        // back at the end.
        String uuid = publicPrefs2.getString("uuid", UUID.randomUUID().toString());
        int clearVersion = publicPrefs2.getInt("clearVersion", 4);
        groupManager.clearActiveData();
        // Uses the guid read before clearActiveData, so the list names the conferences of the
        // group being left.
        ArrayList<Conference> conferences = groupManager.getConferencesByGroup(activeGroupGuid);
        int size = conferences.size();
        for (int i = 0; i < size; i++) {
            String slug = conferences.get(i).slug;
            Context context1 = this.context;
            Looper mainLooper = Looper.getMainLooper();
            new Handler(mainLooper);
            context1.getApplicationContext();
            new HashMap<>();
            new ArrayList<>();
            new ArrayList<>();
            // Topic names combine the conference slug with the session's activityName.
            // Unsubscribing only has effect when a name matches the one used at subscription.
            PushMessagingService.Companion.unsubscribeFromTopic(slug + "__" + MKApp.instance.getSessionManager().activityName);
            PushMessagingService.Companion.unsubscribeFromTopic(slug + "_general");
            PushMessagingService.Companion.unsubscribeFromTopic(slug + "_chat");
            PushMessagingService.Companion.unsubscribeFromTopic(slug + "_wall_" + MKApp.instance.getSessionManager().activityName);
            Context context2 = this.context;
            String language = MKApp.instance.getSessionManager().activityName;
            // Each conference has its own database, opened here only to list its notification tags
            // and closed before those tag topics are dropped.
            DatabaseHelper databaseHelper = new DatabaseHelper(context2, slug, language);
            ArrayList<NotificationTag> notificationTags = databaseHelper.getNotificationTags();
            databaseHelper.close();
            for (NotificationTag tag : notificationTags) {
                PushMessagingService.Companion.unsubscribeFromTopic(slug + "_" + tag.slug + "_" + MKApp.instance.getSessionManager().activityName);
            }
            // The per-conference config is read here, before the clear at the end of this
            // iteration, to find the group topics to drop.
            String userConfig = loadUserConfigFor(slug);
            JSONArray groups = null;
            if (!TextUtils.isEmpty(userConfig)) {
                try {
                    JSONObject user = new JSONObject(userConfig).optJSONObject("user");
                    if (user != null) {
                        JSONArray userGroups = user.optJSONArray("groups");
                        if (userGroups == null) {
                            userGroups = new JSONArray();
                        }
                        groups = userGroups;
                    }
                } catch (Exception ignored) {
                }
            }
            if (groups != null && groups.length() > 0) {
                for (int j = 0; j < groups.length(); j++) {
                    JSONObject group = groups.optJSONObject(j);
                    if (group != null) {
                        PushMessagingService.Companion.unsubscribeFromTopic(slug + "_" + group.optString("slug") + "_" + MKApp.instance.getSessionManager().activityName);
                    }
                }
            }
            // Clears every key of this conference's config file, userConfData included.
            new EncryptedPrefs("config_" + slug, false).getPrefs().edit().clear().apply();
        }
        FileUtils.clearFiles(this.context, false);
        groupManager.currentConference = null;
        groupManager.currentGroup = null;
        groupManager.clearActivePrefs();
        Conference activeConference = groupManager.getActiveConference();
        MKApp app5 = MKApp.instance;
        // Re-initialises the session with the guid of the group that was active before logout
        // (empty when there was none) and the active conference slug, or null.
        app5.getSessionManager().init(this.context, activeGroup != null ? activeGroup.guid : "", activeConference != null ? activeConference.slug : null);
        EncryptedPrefs publicPrefs3 = new EncryptedPrefs("publicConfig", false);
        // The kept values are written after all the clearing steps, so they survive whatever those
        // steps removed. uuid and clearVersion go through a new handle, and pin and salt through
        // the first handle, on the same publicConfig file.
        publicPrefs3.putString("uuid", uuid);
        publicPrefs3.putInt("clearVersion", clearVersion);
        publicPrefs.putString("pin", pin);
        publicPrefs.putString("salt", salt);
        if (wasLoggedIn) {
            if (reason == 1 || reason == 2) {
                // Toasts need a looper thread, so they are posted through mainHandler.
                this.mainHandler.post(() -> Toast.makeText(this.context.getApplicationContext(), R.string.error_access_denied2, Toast.LENGTH_LONG).show());
            }
            if (reason == 3) {
                this.mainHandler.post(() -> Toast.makeText(this.context.getApplicationContext(), R.string.error_access_denied, Toast.LENGTH_LONG).show());
            }
        }
        // Sent last, after all state is cleared, so receivers see the logged-out state.
        Intent intent = new Intent("mmlogin-event-logout");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    /** The same request as logoutDevice: the server drops the push token and ends the session. */
    @SuppressWarnings("unchecked")
    public final void logout(String deviceToken, ResultCallback<? super JSONObject> resultCallback) {
        logoutDevice(deviceToken, (ResultCallback<JSONObject>) resultCallback);
    }

    /** The same request as logoutDevice, under the name the profile screen's logout uses. */
    @SuppressWarnings("unchecked")
    public final void unregisterPushDevice(String deviceToken, ResultCallback<? super JSONObject> resultCallback) {
        logoutDevice(deviceToken, (ResultCallback<JSONObject>) resultCallback);
    }

    /**
     * POSTs the device token to userApiUrl/logout.json. Any HTTP response, error codes included,
     * counts as success, and the callback gets null. Only a transport failure reports an error,
     * with an ApiResult built from 0 and null. No retry task is used.
     */
    public final void logoutDevice(String deviceToken, final ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_token", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().userApiUrl + "/logout.json" + buildLangQuery(), body);
        Callback callback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                readBody(response);
                UserManager.this.mainHandler.post(() -> resultCallback.onSuccess(null));
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                e.printStackTrace();
                ApiClient.ApiResult apiResult = new ApiClient.ApiResult(0, null);
                UserManager.this.mainHandler.post(() -> resultCallback.onError(apiResult));
            }
        };
        call.enqueue(callback);
    }

    /**
     * Does nothing unless the user is logged in and a current conference state exists. With force
     * false, a refresh runs only when at least 420000 ms have passed since the last one. For
     * example, a refresh 300000 ms ago is skipped, while one 420000 ms ago triggers a new one.
     */
    public final void refreshUserIfStale(UserCallback userCallback, boolean force) {
        if (isLoggedIn()) {
            MKApp app = MKApp.instance;
            ConferenceConfig conferenceState = app.getCurrentConferenceState();
            if (conferenceState != null) {
                long lastRefresh = conferenceState.prefs.getLong("userConfLastRefresh");
                // refresh at most every 7 minutes unless forced
                if (System.currentTimeMillis() - lastRefresh >= 420000L || force) {
                    // UserRefreshCallback runs the UserActivity's tag setup whether this refresh
                    // succeeds or fails.
                    refreshUserWithTags(new UserRefreshCallback(userCallback));
                }
            }
        }
    }

    /**
     * Skips a null user and a user whose id is missing or 0, so such an object never replaces the
     * stored profile.
     */
    public final void saveUserData(JSONObject user) {
        if (user != null && user.optInt("id", 0) != 0) {
            new EncryptedPrefs("global", true).putString("user", user.toString());
        }
    }

    /**
     * method 0 sends value as email to baseUrl/api/1/email/reset-password.json; any other method
     * sends it as phone to baseUrl/api/1/sms/reset-password.json. The body also carries the active
     * group guid.
     */
    public final void requestPasswordReset(final int method, final String value, final ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            if (method == 0) {
                body.put("email", value);
            } else {
                body.put("phone", value);
            }
            body.put("guid", ConferenceGroupManager.getActiveGroupGuid(true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        Call call = buildJsonPostRequest(sb.append(MKApp.instance.getSessionManager().baseUrl).append("/api/1/").append(method == 0 ? "email" : "sms").append("/reset-password.json").append(buildLangQuery()).toString(), body);
        Callback callback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(resultCallback, responseBody);
                } else {
                    handleResponse(response, responseBody, resultCallback, () -> requestPasswordReset(method, value, resultCallback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * POSTs the old and new device tokens with group, conference, language, device type and app
     * version to userApiUrl/push.json, without the language query the other requests append. On an
     * error response, SubmitTask holds every argument so the registration can be sent again.
     */
    public final void registerPushDevice(final String deviceToken, final String newDeviceToken, final String groupId, final String conference, final String language, final ResultCallback<JSONObject> resultCallback) {
        StringBuilder builder = new StringBuilder();
        String url = builder.append(MKApp.instance.getSessionManager().userApiUrl).append("/push.json").toString();
        JSONObject body = new JSONObject();
        try {
            body.put("device_token", deviceToken);
            body.put("new_device_token", newDeviceToken);
            body.put("group_id", groupId);
            body.put("conference", conference);
            body.put("language", language);
            body.put("device_type", "android");
            body.put("app_version", "1.28.3");
        } catch (JSONException ignored) {
        }
        Call call = buildJsonPostRequest(url, body);
        Callback callback = new PushRegistrar() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(resultCallback, responseBody);
                } else {
                    handleResponse(response, responseBody, resultCallback, new SubmitTask(this, deviceToken, newDeviceToken, groupId, conference, language, resultCallback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * Sends the profile as multipart form fields to userApiUrl/user.json. On success the response
     * body is dropped and refreshUser runs, so resultCallback gets the freshly fetched and saved
     * user rather than the upload reply.
     */
    public final void updateProfile(final ResultCallback<JSONObject> resultCallback, final UserProfile userProfile, final File file, final boolean removePhoto, final boolean clearPassword) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("nick", userProfile.nick);
        builder.addFormDataPart("contactEmail", userProfile.contactEmail);
        builder.addFormDataPart("firstName", userProfile.firstName);
        builder.addFormDataPart("lastName", userProfile.lastName);
        builder.addFormDataPart("title", userProfile.title);
        builder.addFormDataPart("company", userProfile.company);
        builder.addFormDataPart("bio", userProfile.bio);
        builder.addFormDataPart("socialFacebook", userProfile.socialFacebook);
        builder.addFormDataPart("socialTwitter", userProfile.socialTwitter);
        builder.addFormDataPart("socialLinkedin", userProfile.socialLinkedin);
        builder.addFormDataPart("socialYouTube", userProfile.socialYouTube);
        builder.addFormDataPart("socialInstagram", userProfile.socialInstagram);
        builder.addFormDataPart("socialXing", userProfile.socialXing);
        builder.addFormDataPart("socialEndomondo", userProfile.socialEndomondo);
        builder.addFormDataPart("contactPhone", userProfile.contactPhone);
        MediaType mediaType = null;
        // The password fields are sent with empty values when clearPassword is set.
        if (clearPassword) {
            builder.addFormDataPart("current", "");
            builder.addFormDataPart("new", "");
        }
        if (file != null) {
            // The photo part gets a random uuid file name ending in .jpeg, and the file itself is
            // the part body.
            String fileName = UUID.randomUUID().toString() + ".jpeg";
            try {
                // If MediaType.get rejects the string, the type stays null and the part is sent
                // without a content type.
                mediaType = MediaType.get("image/jpeg");
            } catch (IllegalArgumentException ignored) {
            }
            builder.addFormDataPart("photo", fileName, RequestBody.create(file, mediaType));
        }
        // Removal is signalled by a photo field with value -1. If a file is also given, both photo
        // parts are sent.
        if (removePhoto) {
            builder.addFormDataPart("photo", "-1");
        }
        Call call = buildMultipartRequest(MKApp.instance.getSessionManager().userApiUrl + "/user.json" + buildLangQuery(), builder);
        Callback callback = new ProfileUpdater() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    refreshUser(resultCallback);
                } else {
                    handleResponse(response, responseBody, resultCallback, new UploadTask(this, resultCallback, userProfile, file, removePhoto, clearPassword));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    public final void fetchUser(ResultCallback<JSONObject> resultCallback) {
        // Posts an empty JSON object, which on success leads into refreshUserWithTags.
        updateUser(new JSONObject(), resultCallback);
    }

    /**
     * A successful POST does not report its own body. refreshUserWithTags runs next and its
     * response reaches resultCallback, so the stored config and tags are updated before the caller
     * hears back.
     */
    public final void updateUser(JSONObject body, final ResultCallback<JSONObject> resultCallback) {
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/user.json" + buildLangQuery(), body);
        Callback callback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    refreshUserWithTags(resultCallback);
                } else {
                    handleResponse(response, responseBody, resultCallback, () -> updateUser(body, resultCallback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * Sends one action object whose keys 15 to 18 are 1 or 0 for a non-empty photo, bio, contact
     * email and contact phone of the stored profile. When getUserProfile returns null, the field
     * reads throw inside the try and an empty actions array is sent.
     */
    public final void updateGamification(ResultCallback<JSONObject> resultCallback) {
        UserProfile userProfile = getUserProfile();
        JSONArray actions = new JSONArray();
        try {
            JSONObject action = new JSONObject();
            action.put("15", !TextUtils.isEmpty(userProfile.photo) ? 1 : 0);
            action.put("16", !TextUtils.isEmpty(userProfile.bio) ? 1 : 0);
            action.put("17", !TextUtils.isEmpty(userProfile.contactEmail) ? 1 : 0);
            action.put("18", !TextUtils.isEmpty(userProfile.contactPhone) ? 1 : 0);
            actions.put(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendGamificationActions(actions, resultCallback);
    }

    /**
     * POSTs nick, current and new password as JSON to userApiUrl/user.json, the URL updateProfile
     * sends multipart to. On an error response, MessageRunnable gets the arguments so
     * handleResponse can repeat the request.
     */
    public final void changePassword(final String nick, final String currentPassword, final String newPassword, final ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("nick", nick);
            body.put("current", currentPassword);
            body.put("new", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().userApiUrl + "/user.json" + buildLangQuery(), body);
        Callback callback = new AccountRequestCallback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(resultCallback, responseBody);
                } else {
                    handleResponse(response, responseBody, resultCallback, new MessageRunnable(this, nick, currentPassword, newPassword, resultCallback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * The response is closed unread, so any HTTP reply, error codes included, leads to
     * refreshUserWithTags, whose result reaches the callback. Only a transport failure posts an
     * error, through CallbackRunnable with an ApiResult built from 0 and null.
     */
    public final void changePublicStatus(boolean isPublic, final ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", isPublic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/change-public.json" + buildLangQuery(), body);
        Callback callback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ApiClient.ApiResult apiResult = new ApiClient.ApiResult(0, null);
                UserManager.this.mainHandler.post(new CallbackRunnable(resultCallback, apiResult, 1));
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                response.close();
                refreshUserWithTags(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * Sends both code and guid in the body to the fixed secured check-security-code path;
     * checkSecurityCodeForGuid puts the guid into the path instead.
     */
    public final void checkSecurityCode(final String code, final String guid, final ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            body.put("guid", guid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().baseUrl + "/api/1/secured/check-security-code.json" + buildLangQuery(), body);
        Callback callback = new SecurityCodeChecker() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(resultCallback, responseBody);
                } else {
                    handleResponse(response, responseBody, resultCallback, new ReauthTask(this, code, guid, resultCallback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * Builds baseUrl/api/1/secured/<guid>/check-security-code.json with only the code in the body.
     * StringRunnable holds code, guid and callback so the request can be repeated.
     */
    public final void checkSecurityCodeForGuid(final String code, final String guid, final ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(MKApp.instance.getSessionManager().baseUrl).append("/api/1/secured/").append(guid).append("/check-security-code.json");
        Call call = buildJsonPostRequest(sb.append(buildLangQuery()).toString(), body);
        Callback callback = new AccountUpdateCallback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(resultCallback, responseBody);
                } else {
                    handleResponse(response, responseBody, resultCallback, new StringRunnable(this, code, guid, resultCallback, 1));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * POSTs the new password to userApiUrl/forced-password-change.json. DeferredTask holds the
     * password and callback so the request can be repeated.
     */
    public final void forcePasswordChange(final String password, final ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().userApiUrl + "/forced-password-change.json" + buildLangQuery(), body);
        Callback callback = new RequestRefreshCallback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(resultCallback, responseBody);
                } else {
                    handleResponse(response, responseBody, resultCallback, new DeferredTask(this, password, resultCallback, 1));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * The actions array is put into the body as its JSON text, so the server gets a string field
     * rather than a nested array. For example, [{"15":1}] is sent as the string "[{\"15\":1}]".
     */
    public final void sendGamificationActions(final JSONArray actions, final ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("actions", actions.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/gamification-array.json" + buildLangQuery(), body);
        Callback callback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(resultCallback, responseBody);
                } else {
                    handleResponse(response, responseBody, resultCallback, () -> sendGamificationActions(actions, resultCallback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(resultCallback);
            }
        };
        call.enqueue(callback);
    }

    /**
     * Declares no methods. UserRefreshCallback expects implementations to be TargetCallback
     * instances whose target is a UserActivity.
     */
    public interface UserCallback {
    }

    // Response callbacks of requests that a retry task re-sends through outer after a token refresh.
    public abstract class PushRegistrar implements Callback { public final UserManager outer = UserManager.this; }
    public abstract class ProfileUpdater implements Callback { public final UserManager outer = UserManager.this; }
    public abstract class AccountRequestCallback implements Callback { public final UserManager outer = UserManager.this; }
    public abstract class SecurityCodeChecker implements Callback { public final UserManager outer = UserManager.this; }
    public abstract class AccountUpdateCallback implements Callback { public final UserManager outer = UserManager.this; }
    public abstract class RequestRefreshCallback implements Callback { public final UserManager outer = UserManager.this; }

    /** The user details request under its retry name (AccountRepository.DetailsCallback): refreshUser. */
    public final void requestDetails(ResultCallback<JSONObject> resultCallback) {
        refreshUser(resultCallback);
    }

    /** The user-with-tags request under its retry name (AccountRepository.ListCallback): refreshUserWithTags. */
    public final void requestList(ResultCallback<JSONObject> resultCallback) {
        refreshUserWithTags(resultCallback);
    }

    /** The stored user config JSON of the current conference, the same as loadUserConfig. */
    public static String getUserJson() {
        return loadUserConfig();
    }

    /** Stores the user config JSON of the current conference, the same as saveUserConfig. */
    public static void saveUserJson(String config) {
        saveUserConfig(config);
    }
}
