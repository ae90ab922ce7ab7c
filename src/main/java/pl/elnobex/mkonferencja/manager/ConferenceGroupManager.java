/*
 * Keeps a local SQLite copy of conference groups and their conferences, loads groups from the
 * server with OkHttp, and tracks which group and conference are active. fetchGroup builds the
 * group URL and enqueues the request; its response callback parses the group JSON, saves it
 * through GroupDatabaseHelper, rewrites the group's conference rows, tells the sync and session
 * managers about conferences that are gone, and reports to a ConferenceCallback. refreshGroups
 * runs fetchGroup for each group older than thirty minutes and sends a local broadcast once the
 * count of successes reaches the count of fetches. The active group and conference live in
 * single-row tables, cached in currentGroup and currentConference, and the active slug and mode
 * are mirrored into encrypted prefs. Setters reread those rows, and the clear methods null the
 * caches and drop the prefs.
 */
package pl.elnobex.mkonferencja.manager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.UserManager;
import talrolia.JsonUtils;
import app.model.Conference;
import app.model.ConferenceGroup;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import pl.elnobex.mkonferencja.MKApp;

@SuppressLint("SimpleDateFormat")
public final class ConferenceGroupManager extends ApiClient {

    // MEMBERS

    public final GroupDatabaseHelper dbHelper;

    /** The groups database, which also caches the conferences opened at start (init_conferences). */
    public GroupDatabaseHelper getTagsCache() {
        return dbHelper;
    }
    /**
     * Cache for getActiveGroup, filled lazily from the active_groups join; removeGroup and
     * clearAll set it back to null.
     */
    public ConferenceGroup currentGroup = null;
    /**
     * Cache for getActiveConference. It is reread in setActiveConference and nulled by every clear
     * method, so it follows the active_conferences table.
     */
    public Conference currentConference = null;
    /**
     * Holds the activeSlug and activeMode keys that setActiveConference writes and
     * clearActivePrefs removes.
     */
    public final EncryptedPrefs groupPrefs;
    /**
     * Pattern yyyy-MM-dd gives zero-padded, year-first strings, so queryConferences can compare
     * them with startDate as plain text and get chronological order.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // METHODS

    public ConferenceGroupManager(Context context) {
        // The superclass gets the context first; the prefs and the helper below are created after
        // it.
        super(context);
        groupPrefs = new EncryptedPrefs("groupManager", false);
        dbHelper = new GroupDatabaseHelper(context);
    }

    /**
     * Static, so it needs no manager instance. It marks the group active in the app-wide database
     * helper, then starts the session for that group with the conference's slug, or with null when
     * no conference is given.
     */
    public static void activateGroup(Context context, String groupGuid, Conference conference) {
        MKApp.instance.getDatabaseHelper().setActiveGroup(groupGuid);
        MKApp.instance.getSessionManager().init(context, groupGuid, conference != null ? conference.slug : null);
    }

    /** Refreshes all currently queried ConferenceGroups. If forceRefresh is true, updates them,
     * if false, checks period, when the group was last updated and if time elapsed, performs the update. */
    public void refreshGroups(final boolean forceRefresh, final ArrayList<ConferenceGroup> groups) {
        // A one-element array, because the anonymous callbacks can only capture effectively final
        // locals; the array lets every callback increment the same shared counter.
        final int[] counterArray = {0};
        final long now = System.currentTimeMillis();
        // The first pass only counts the groups that are due, so each callback knows the total
        // before any request is sent.
        int due = 0;
        for (ConferenceGroup g : groups) {
            // 1000 * 60 * 30 = 1,800,000 ms, which is thirty minutes. A group stamped 31 minutes
            // ago is due, one stamped 10 minutes ago is skipped, unless forceRefresh is true.
            if (((now - g.lastTimestampGroup) > (1000* 60 * 30)) || forceRefresh) {
                due++;
            }
        }
        // If no group is due, dueCount stays 0, no request is made and no broadcast is sent.
        final int dueCount = due;
        for (int i = 0; i < groups.size(); i++) {
            final ConferenceGroup group = groups.get(i);
            // The same test as the counting loop, so exactly dueCount requests are started.
            if (((now - group.lastTimestampGroup) > (1000* 60 * 30)) || forceRefresh) {
                ConferenceCallback callback = new ConferenceCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The shared counter is compared with the number of groups being
                        // refetched. The broadcast is sent from the callback that reaches that count.
                        if (++counterArray[0] >= dueCount) {
                            Intent intent = new Intent("ACTION_REFRESH_GROUPS");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }

                    // Left empty, so a secured group answered through onGroup never increments the
                    // counter toward the broadcast.
                    @Override
                    public void onGroup(ConferenceGroup group) {
                    }

                    // Errors leave the counter unchanged, so a single failed group keeps the count
                    // below dueCount and the broadcast is not sent.
                    @Override
                    public void onError(ApiResult result) {
                        // do nothing
                    }
                };
                fetchGroup(group.guid, callback);
            }
        }
    }

    public Call fetchGroup(final String groupGuid, final ConferenceCallback callback) {
        // Uses the fixed default host. refreshGroups and the retries inside the response handler
        // all go through this overload.
        return fetchGroup("https://conference-api.example", groupGuid, callback);
    }

    /** Same, from the host the splash picks for the entered code. */
    public Call fetchGroup(final String host, final String groupGuid, final ConferenceCallback callback) {

        final String requestGuid;
        // Dashes are stripped for the URL path, so "ab-cd" is requested as "abcd". groupGuid
        // itself keeps its dashes for every database call below.
        if (groupGuid.contains("-")) {
            requestGuid = groupGuid.replace("-", "");
        } else {
            requestGuid = groupGuid;
        }

        // The device language, for example "pl", is appended as the lang query parameter.
        String language = Locale.getDefault().getLanguage();
        StringBuilder urlBuilder = new StringBuilder();

        // Reset conference session
        MKApp.instance.getSessionManager().reset();

        // The result has the form host/api/{apiVersion}/abcd/conference-group.json?lang=pl.
        // apiVersion is read after the session reset above, so it is whatever value the session
        // manager holds at that point.
        urlBuilder.append(host).append("/api/");
        urlBuilder.append(MKApp.instance.getSessionManager().apiVersion).append("/").append(requestGuid).append("/conference-group.json?lang=");
        // Only builds the request. Nothing is sent until enqueue at the end of the method.
        Call call = buildGetRequest(urlBuilder.append(language).toString());
        final Callback responseCallback = new Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                // The body is read once here and reused for both the acceptance test and the
                // parsing below.
                final JSONObject result = readBody(response);

                // Besides 2xx, a 401 is accepted when the body's text contains both "code" and
                // "901" anywhere. Every other status goes to handleResponse.
                if (response.isSuccessful() || (response.code() == 401 && result.toString().contains("code") && result.toString().contains("901"))) {

                    String slug = null;
                    JSONObject conferenceGroup = null;

                    // The group slug is taken before the status checks, because the removal
                    // branches below compare it with the session's activityId.
                    if (result.has("conference_group")) {
                        conferenceGroup = result.optJSONObject("conference_group");
                        if (conferenceGroup != null) {
                            slug = JsonUtils.getString(conferenceGroup, "slug");
                            if (!TextUtils.isEmpty(slug)) {
                                PushMessagingService.Companion.processSlug(slug);
                            }
                        }
                    }

                    // 204 is a success code, so it lands here together with the accepted 401. Both
                    // wipe the group's stored conferences and report a success with no data. The return keeps the
                    // empty or error body from being parsed as a group.
                    if (response.code() == 204 || response.code() == 401) {
                        // The conferences stored for this group in the app-wide helper. Each one
                        // is removed from the sync manager before the local rows are deleted.
                        ArrayList<Conference> conferencesToRemove = MKApp.instance.getDatabaseHelper().getConferencesByGroup(groupGuid);
                        for (Conference conference : conferencesToRemove) {
                            final String finalSlug = slug;
                            final String slugToRemove = conference.slug;
                            MKApp.instance.getSyncManager().removeConference(slugToRemove);
                            // activityId is compared with the group slug read from the response.
                            // On a match, the managers are released and the activity id is
                            // cleared.
                            if (TextUtils.equals(MKApp.instance.getSessionManager().activityId, finalSlug)) {
                                MKApp.instance.releaseManagers(false);
                                MKApp.instance.getSessionManager().activityId = null;
                            }
                        }

                        // Removes the rows stored under the guid both with and without a leading
                        // "-".
                        dbHelper.deleteConferences(groupGuid);

                        postEmptySuccess(callback);
                        return;
                    }

                    // Returns null when the body had no conference_group object. That case is
                    // reported as an error.
                    ConferenceGroup group = ConferenceGroupManager.this.parseGroup(groupGuid, conferenceGroup);

                    if (group == null) {
                        notifyError(callback);
                    } else {
                        // When the response has no name and a stored row for the guid already has
                        // one, the whole stored row is kept as it is, including its old
                        // lastTimestampGroup. Otherwise the parsed group replaces it.
                        if (TextUtils.isEmpty(group.name)) { // keep an already stored name when the response has none
                            ConferenceGroup localGroup = dbHelper.readyGroup(groupGuid);
                            if (localGroup == null || localGroup.name == null || localGroup.name.isEmpty()) {
                                dbHelper.saveGroup(group);
                            }
                        } else {
                            dbHelper.saveGroup(group);
                        }

                        // The conferences stored before this refresh. After the new rows are
                        // written, each one is checked against conferencesList.
                        ArrayList<Conference> conferencesToRemove = MKApp.instance.getDatabaseHelper().getConferencesByGroup(groupGuid);
                        ArrayList<Conference> conferencesList = new ArrayList<Conference>();

                        // All of the group's rows are deleted first, so a conference missing from
                        // the response is not left in the table.
                        dbHelper.deleteConferences(groupGuid);
                        if (conferenceGroup.has("conferences")) {
                            JSONArray conferences = conferenceGroup.optJSONArray("conferences");
                            if (conferences != null) {
                                for (int j = 0; j < conferences.length(); j++) {
                                    Conference conference = parseConference(conferences.optJSONObject(j));
                                    // parseConference does not set the group. Without this
                                    // assignment, the row would have no groupGuid for the
                                    // composite key and for later queries by group.
                                    conference.groupGuid = groupGuid;

                                    // Booleans go in as 1 or 0, and every column matches a name in
                                    // the conferences schema.
                                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    values.put("groupGuid", conference.groupGuid);
                                    values.put("slug", conference.slug);
                                    values.put("name", conference.name);
                                    values.put("startDate", conference.startDate);
                                    values.put("endDate", conference.endDate);
                                    values.put("photo", conference.photo);
                                    values.put("city", conference.city);
                                    values.put("terms", conference.terms);
                                    values.put("termsLabel", conference.termsLabel);
                                    values.put("splash480", conference.splash480);
                                    values.put("splash640", conference.splash640);
                                    values.put("splash750", conference.splash750);
                                    values.put("splash1242", conference.splash1242);
                                    values.put("securityMode", conference.securityMode);
                                    values.put("canRegister", conference.canRegister ? 1 : 0);
                                    values.put("registerType", conference.registerType);
                                    values.put("securedByCode", conference.securedByCode);
                                    values.put("splash1242Tall", conference.splash1242Tall);
                                    values.put("loginIdentifier", conference.loginIdentifier);
                                    // replace works as INSERT OR REPLACE on the (slug, groupGuid)
                                    // key. If the response holds the same slug twice, the later
                                    // entry wins in the table, but both still go into
                                    // conferencesList.
                                    database.replace("conferences", null, values);

                                    conferencesList.add(conference);
                                }
                            }

                            // A stored slug is kept only when it appears in the new list. For
                            // example, old {a, b} and new {b, c} removes only a from the sync
                            // manager.
                            for (Conference existingConference : conferencesToRemove) {
                                boolean found = false;
                                for (Conference conference : conferencesList) {
                                    if (TextUtils.equals(existingConference.slug, conference.slug)) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    final String slugToRemove = existingConference.slug;
                                    MKApp.instance.getSyncManager().removeConference(slugToRemove);
                                    if (TextUtils.equals(MKApp.instance.getSessionManager().activityId, slug)) {
                                        MKApp.instance.releaseManagers(false);
                                        MKApp.instance.getSessionManager().activityId = null;
                                    }
                                }
                            }
                        } else if (group.securityMode != 0) { // secured group: retry with the secured API when logged in
                            UserManager userManager = new UserManager(context);
                            if (userManager.isLoggedIn()) {
                                // Switches the session to the secured API path before refetching
                                // the same guid with the same callback.
                                MKApp.instance.getSessionManager().apiVersion = "1/secured";
                                fetchGroup(groupGuid, callback);
                            } else {
                                // When not logged in, the parsed group is posted to the main
                                // handler so the caller can ask for login.
                                mainHandler.post(() -> callback.onGroup(group));
                            }
                            // Returning here means a secured group never reaches postEmptySuccess.
                            // Either the secured retry or onGroup reports the result.
                            return;
                        }
                        postEmptySuccess(callback);
                    }
                } else {
                    // Handles all other statuses. Its retry refetches with the dash-free guid from
                    // the default host.
                    handleResponse(response, result, callback, () -> fetchGroup(requestGuid, callback));
                }
            }

            @Override
            public void onFailure(Call call, IOException exception) {
                // A transport failure, such as no network, is reported through the same error path
                // as a null group.
                notifyError(callback);
            }
        };

        // enqueue runs the request on OkHttp's threads, so every branch above runs off the calling
        // thread. The returned Call can be cancelled by the caller.
        call.enqueue(responseCallback);

        return call;
    }

    /**
     * Maps the conference_group JSON onto a ConferenceGroup. Missing keys take the defaults given
     * here, for example can_register defaults to true and security_mode to 0.
     */
    private ConferenceGroup parseGroup(String groupGuid, JSONObject json) {
        if (json == null) {
            return null;
        }
        ConferenceGroup group = new ConferenceGroup();
        group.guid = groupGuid;
        group.slug = JsonUtils.getString(json, "slug");
        group.name = JsonUtils.getString(json, "name");
        group.canRegister = json.optBoolean("can_register", true);
        group.securityMode = json.optInt("security_mode", 0);
        group.registerType = json.optInt("register_type", 0);
        group.privacyPolicy = JsonUtils.getString(json, "privacy_policy");
        group.resetPasswordBySms = json.optBoolean("reset_password_by_sms", false);
        group.androidVersionRequired = JsonUtils.getString(json, "android_version_required");
        group.androidVersionRecommended = JsonUtils.getString(json, "android_version_recommended");
        group.colorPrimary = JsonUtils.getString(json, "color_primary");
        group.colorPrimaryDark = JsonUtils.getString(json, "color_primary_dark");
        group.colorPrimaryText = JsonUtils.getString(json, "color_primary_text");
        group.colorSecondaryText = JsonUtils.getString(json, "color_secondary_text");
        group.colorAccent = JsonUtils.getString(json, "color_accent");
        group.splash480 = JsonUtils.getString(json, "splash480");
        group.splash640 = JsonUtils.getString(json, "splash640");
        group.splash750 = JsonUtils.getString(json, "splash750");
        group.splash1242 = JsonUtils.getString(json, "splash1242");
        // The JSON key is splash1242ios, but the value is stored as splash1242Tall.
        group.splash1242Tall = JsonUtils.getString(json, "splash1242ios");
        group.rodoPolicy = JsonUtils.getString(json, "rodoPolicy");
        group.mmRodoPolicy = JsonUtils.getString(json, "mmRodoPolicy");
        group.terms = JsonUtils.getString(json, "terms");
        group.termsLabel = JsonUtils.getString(json, "termsLabel");
        group.loginIdentifier = json.optInt("loginIdentifier", 0);
        // This is the fetch time. refreshGroups compares it with the thirty-minute window.
        group.lastTimestampGroup = System.currentTimeMillis();
        return group;
    }

    /**
     * Unlike parseGroup, the primitive fields use optInt and optBoolean without defaults. A
     * missing can_register becomes false and a missing security_mode becomes 0.
     */
    private Conference parseConference(JSONObject json) {
        Conference conference = new Conference();
        conference.name = JsonUtils.getString(json, "name");
        conference.slug = JsonUtils.getString(json, "slug");
        conference.startDate = JsonUtils.getString(json, "startDate");
        conference.endDate = JsonUtils.getString(json, "endDate");
        conference.photo = JsonUtils.getString(json, "photo");
        conference.city = JsonUtils.getString(json, "city");
        conference.terms = JsonUtils.getString(json, "terms");
        conference.termsLabel = JsonUtils.getString(json, "termsLabel");
        conference.splash480 = JsonUtils.getString(json, "splash480");
        conference.splash640 = JsonUtils.getString(json, "splash640");
        conference.splash750 = JsonUtils.getString(json, "splash750");
        conference.splash1242 = JsonUtils.getString(json, "splash1242");
        conference.splash1242Tall = JsonUtils.getString(json, "splash1242ios");
        conference.securityMode = json.optInt("security_mode");
        conference.canRegister = json.optBoolean("can_register");
        conference.registerType = json.optInt("register_type");
        conference.loginIdentifier = json.optInt("loginIdentifier");
        // The JSON key needGeneralPassword becomes securedByCode, which is stored as 1 or 0 in the
        // table.
        conference.securedByCode = json.optBoolean("needGeneralPassword");
        return conference;
    }

    /** The groups database, the same as dbHelper. */
    public GroupDatabaseHelper getOpenHelper() {
        return dbHelper;
    }

    /** Stores [group] in [helper], the same as helper.saveGroup(group). */
    public static void saveGroup(GroupDatabaseHelper helper, ConferenceGroup group) {
        helper.saveGroup(group);
    }

    /** The stored conferences of the group, the same as getConferencesByGroup. */
    public ArrayList<Conference> getConferences(String groupGuid) {
        return getConferencesByGroup(groupGuid);
    }

    /** The same as removeGroup. */
    public void deleteGroup(String groupGuid) {
        removeGroup(groupGuid);
    }

    /** The same as getAllGroups. */
    public ArrayList<ConferenceGroup> getGroups() {
        return getAllGroups();
    }

    /** Clears the active group's stored data, the same as clearActiveData. */
    public void clearData() {
        clearActiveData();
    }

    /** The active conference, the same as getActiveConference. */
    public Conference loadConference() {
        return getActiveConference();
    }

    /** Returns all cached Conference Groups */
    public ArrayList<ConferenceGroup> getAllGroups() {
        return dbHelper.getAllGroups();
    }

    /** The active group, whose privacyPolicy the privacy screen shows. */
    public ConferenceGroup getPrivacyInfo() {
        return getActiveGroup();
    }

    public ConferenceGroup getActiveGroup() {
        // A cached group with an empty slug counts as unloaded. When there is no active row,
        // readActiveGroup returns null, so every call queries again.
        if (currentGroup == null || TextUtils.isEmpty(currentGroup.slug)) {
            currentGroup = dbHelper.readActiveGroup();
        }
        return currentGroup;
    }

    public Conference getActiveConference() {
        // Only a non-null result is cached, so with no active conference every call queries the
        // table.
        if (currentConference == null) {
            currentConference = dbHelper.readActiveConference();
        }
        return currentConference;
    }


    /**
     * Static and backed by the app-wide helper, not dbHelper. With no active group it returns "",
     * and with withoutPathSeparators the dashes are removed, for example "ab-cd" becomes "abcd".
     */
    public static String getActiveGroupGuid(boolean withoutPathSeparators) {
        ConferenceGroup group = MKApp.instance.getDatabaseHelper().getActiveGroup();
        if (group != null) {
            return withoutPathSeparators ? group.guid.replace("-", "") : group.guid;
        } else {
            return "";
        }
    }

    public ArrayList<Conference> getConferences() {

        return dbHelper.getAllConferences();
    }

    public ArrayList<Conference> getConferencesByGroup(String groupGuid) {

        return dbHelper.getConferencesByGroup(groupGuid);
    }

    public Conference getConferenceBySlug(String slug) {

        // A null or empty slug returns null without querying.
        return (!TextUtils.isEmpty(slug)) ? dbHelper.getConferenceBySlug(slug) : null;
    }

    public void setActiveGroup(String groupGuid) {
        // The row is written first and then reread through the join, so currentGroup becomes null
        // if the guid has no row in groups.
        dbHelper.setActiveGroup(groupGuid);
        currentGroup = dbHelper.readActiveGroup();
    }

    public void setActiveConference(String groupGuid, String slug) {
        // setActiveConference writes first and reads back afterwards, so the cache and prefs
        // reflect what the join actually finds.
        dbHelper.setActiveConference(groupGuid, slug);

        currentConference = dbHelper.readActiveConference();
        // The prefs are written only when the join finds the conference row; otherwise they keep
        // their earlier values.
        if (currentConference != null) {
            groupPrefs.putString("activeSlug", currentConference.slug);
            groupPrefs.putInt("activeMode", currentConference.securityMode);
        }
    }

    public void removeGroup(String groupGuid) {
        // Clears both caches and the prefs even when the removed group was not the active one, so
        // the next read reloads from the tables.
        dbHelper.removeGroup(groupGuid);
        currentGroup = null;
        currentConference = null;

        clearActivePrefs();
    }

    public void clearActiveConference() {
        // Only the active conference goes; the active group and its cache stay.
        dbHelper.clearActiveConference();
        currentConference = null;

        clearActivePrefs();
    }

    public void clearActiveData() {
        // Clears active_conferences and init_conferences but leaves active_groups and currentGroup
        // in place.
        dbHelper.clearActiveData();
        currentConference = null;

        clearActivePrefs();
    }

    /**
     * Deletes the groups database with every stored group and conference and forgets the active
     * ones. The manager is dropped afterwards; a new one opens a fresh database.
     */
    public void clearAll() {
        // Closed before the file is deleted, so no connection stays open on it.
        dbHelper.close();
        context.deleteDatabase("groups.sqlite");
        currentGroup = null;
        currentConference = null;

        clearActivePrefs();
    }

    /**
     * Removes the two keys written by setActiveConference.
     */
    public void clearActivePrefs() {
        groupPrefs.remove("activeSlug");
        groupPrefs.remove("activeMode");
    }

    /**
     * Declared as an inner class, not a static one, so queryConferences can reach the manager's
     * dateFormat through getManager.
     */
    public final class GroupDatabaseHelper extends SQLiteOpenHelper {

        public GroupDatabaseHelper(Context context) {
            // Schema version 7. Raising it runs onUpgrade with the stored version as oldVersion.
            super(context, "groups.sqlite", null, 7);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Readers in this class read columns by position, so this column order is what
            // readGroup expects: guid 0, slug 1, name 2, securityMode 3, canRegister 4, and so on
            // up to loginIdentifier 25.
            db.execSQL("CREATE TABLE 'groups' ('guid' text PRIMARY KEY, 'slug' text, 'name' text, 'securityMode' integer, 'canRegister' integer, 'registerType' integer, 'privacyPolicy' text, 'resetPasswordBySms' integer, 'androidVersionRequired' text, 'androidVersionRecommended' text, 'colorPrimary' text, 'colorPrimaryDark' text, 'colorPrimaryText' text, 'colorSecondaryText' text, 'colorAccent' text, 'lastTimestampGroup' integer, 'splash480' text, 'splash640' text, 'splash750' text, 'splash1242' text, 'rodoPolicy' text, 'mmRodoPolicy' text, 'terms' text, 'termsLabel' text, 'splash1242Tall' text, 'loginIdentifier' integer );");
            // The composite key lets the same slug exist under two groups. Its 19 columns, 0 to
            // 18, are the positions readConference reads.
            db.execSQL("CREATE TABLE 'conferences' ('slug' text, 'groupGuid' text, 'name' text, 'startDate' text, 'endDate' text, 'photo' text, 'city' text, 'securityMode' integer, 'canRegister' integer, 'registerType' integer, 'terms' text, 'termsLabel' text, 'splash480' text, 'splash640' text, 'splash750' text, 'splash1242' text, 'securedByCode' int, 'splash1242Tall' text, 'loginIdentifier' integer,  PRIMARY KEY ('slug', 'groupGuid'));");
            // These two tables have no key. setActiveGroup and setActiveConference delete every
            // row before inserting, so each table holds at most one row.
            db.execSQL("CREATE TABLE 'active_groups' ('guid' text, 'active' integer );");
            db.execSQL("CREATE TABLE 'active_conferences' ('slug' text, 'groupGuid' text, 'active' integer );");
            // The columns are prefixed with i, so joins with conferences keep unqualified names
            // such as slug and groupGuid unambiguous.
            db.execSQL("CREATE TABLE 'init_conferences' ('islug' text, 'igroupGuid' text, 'init' integer,  PRIMARY KEY ('islug', 'igroupGuid'));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The checks are separate ifs, not else-ifs, so a version 1 database runs every step
            // in order up to 7.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE 'conferences' ADD 'terms' text;");
                db.execSQL("ALTER TABLE 'conferences' ADD 'termsLabel' text;");
            }
            if (oldVersion < 3) {
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash480' text;");
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash640' text;");
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash750' text;");
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash1242' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash480' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash640' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash750' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash1242' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'rodoPolicy' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'mmRodoPolicy' text;");
            }
            if (oldVersion < 4) {
                db.execSQL("ALTER TABLE 'conferences' ADD 'securedByCode' text;");
            }
            if (oldVersion < 5) {
                db.execSQL("ALTER TABLE 'groups' ADD 'terms' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'termsLabel' text;");
            }
            if (oldVersion < 6) {
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash1242Tall' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash1242Tall' text;");
            }
            if (oldVersion < 7) {
                // Each statement is wrapped on its own, so an ALTER that fails, for example on a
                // column that already exists, does not stop the other one or the upgrade.
                try {
                    db.execSQL("ALTER TABLE 'conferences' ADD 'loginIdentifier' integer;");
                } catch (Exception e) {
                }
                try {
                    db.execSQL("ALTER TABLE 'groups' ADD 'loginIdentifier' integer;");
                } catch (Exception e) {
                }
            }
        }

        // METHODS

        /** Stores [group] in [helper], the same as helper.saveGroup(group). */
        public static void insertGroup(GroupDatabaseHelper helper, ConferenceGroup group) {
            // A static member of the inner class. It delegates to the instance method on the
            // helper passed in.
            helper.saveGroup(group);
        }

        /**
         * replace keys on the guid primary key, so a save rewrites the whole row; booleans are
         * stored as 1 or 0 for readGroup to compare with 1.
         */
        public void saveGroup(ConferenceGroup group) {

            SQLiteDatabase database = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("guid", group.guid);
            values.put("slug", group.slug);
            values.put("name", group.name);
            values.put("canRegister", group.canRegister ? 1 : 0);
            values.put("securityMode", group.securityMode);
            values.put("registerType", group.registerType);
            values.put("privacyPolicy", group.privacyPolicy);
            values.put("resetPasswordBySms", group.resetPasswordBySms ? 1 : 0);
            values.put("androidVersionRequired", group.androidVersionRequired);
            values.put("androidVersionRecommended", group.androidVersionRecommended);
            values.put("colorPrimary", group.colorPrimary);
            values.put("colorPrimaryDark", group.colorPrimaryDark);
            values.put("colorPrimaryText", group.colorPrimaryText);
            values.put("colorSecondaryText", group.colorSecondaryText);
            values.put("colorAccent", group.colorAccent);
            values.put("lastTimestampGroup", group.lastTimestampGroup);
            values.put("splash480", group.splash480);
            values.put("splash640", group.splash640);
            values.put("splash750", group.splash750);
            values.put("splash1242", group.splash1242);
            values.put("splash1242Tall", group.splash1242Tall);
            values.put("rodoPolicy", group.rodoPolicy);
            values.put("mmRodoPolicy", group.mmRodoPolicy);
            values.put("terms", group.terms);
            values.put("termsLabel", group.termsLabel);
            values.put("mmRodoPolicy", group.mmRodoPolicy);
            values.put("loginIdentifier", group.loginIdentifier);

            database.replace("groups", null, values);
        }

        public ConferenceGroup readActiveGroup() {
            ConferenceGroup group = null;

            System.currentTimeMillis();
            SQLiteDatabase database = this.getReadableDatabase();
            // The inner join drops an active guid that has no groups row, and the rowID alias is
            // what readGroup looks up by name.
            String sql = "SELECT *, groups.rowid as rowID FROM groups INNER JOIN active_groups ON groups.guid = active_groups.guid WHERE active = 1";
            Cursor c = database.rawQuery(sql, null);
            c.moveToFirst();

            // The loop keeps the last row read, which is the only row because setActiveGroup keeps
            // at most one.
            while (!c.isAfterLast()) {
                group = this.readGroup(c);
                c.moveToNext();
            }

            c.close();
            System.currentTimeMillis();

            return (group != null) ? group : null;
        }

        public Conference readActiveConference() {
            Conference activeConference = null;

            SQLiteDatabase database = this.getReadableDatabase();
            // Both slug and groupGuid must match. An active row whose conference was deleted gives
            // no result.
            String sql = "SELECT * FROM conferences INNER JOIN active_conferences ON conferences.slug = active_conferences.slug AND conferences.groupGuid = active_conferences.groupGuid WHERE active = 1";
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                activeConference = this.readConference(cursor);
                cursor.moveToNext();
            }
            cursor.close();

            return activeConference;
        }

        public ArrayList<ConferenceGroup> getAllGroups() {
            ArrayList<ConferenceGroup> groupsList = new ArrayList<>();

            SQLiteDatabase database = this.getReadableDatabase();
            // SQLite column names are case-insensitive, so NAME sorts by name, and NULL names come
            // first in ascending order.
            String sql = "SELECT *, groups.rowid as rowID FROM groups ORDER BY NAME ASC";
            Cursor c = database.rawQuery(sql, null);
            c.moveToFirst();

            while (!c.isAfterLast()) {
                ConferenceGroup group = this.readGroup(c);
                groupsList.add(group);
                c.moveToNext();
            }

            c.close();

            return groupsList;
        }

        public ArrayList<Conference> getAllConferences() {
            ArrayList<Conference> conferencesList = new ArrayList<>();

            SQLiteDatabase database = this.getReadableDatabase();
            // The left join keeps conferences that have no init_conferences row; the extra columns
            // after position 18 are then NULL.
            String sql = "SELECT * FROM conferences LEFT JOIN init_conferences ON conferences.slug = init_conferences.islug AND conferences.groupGuid = init_conferences.igroupGuid";
            Cursor c = database.rawQuery(sql, null);
            c.moveToFirst();

            while (!c.isAfterLast()) {
                conferencesList.add(this.readConference(c));
                c.moveToNext();
            }

            c.close();

            return conferencesList;
        }

        public ArrayList<Conference> getConferencesByGroup(String groupGuid) {
            // sortDir 0 sorts by startDate descending, and allDates true skips the date filter.
            return queryConferences(groupGuid, 0, true);
        }

        public Conference getConferenceBySlug(String slug) {
            Conference conference = null;

            SQLiteDatabase database = this.getReadableDatabase();
            // LIKE treats % and _ in the slug as wildcards and ignores ASCII case. LIMIT 1 returns
            // only the first match when several groups share the slug.
            String sql = "SELECT * FROM conferences LEFT JOIN init_conferences ON conferences.slug = init_conferences.islug AND conferences.groupGuid = init_conferences.igroupGuid WHERE slug LIKE ? LIMIT 1";
            Cursor c = database.rawQuery(sql, new String[]{slug});
            c.moveToFirst();

            while (!c.isAfterLast()) {
                conference = this.readConference(c);
                c.moveToNext();
            }
            c.close();

            return conference;
        }

        /**
         * Exact match on guid, returning null when the group is not stored. fetchGroup uses it to
         * decide whether an existing name should be kept.
         */
        public ConferenceGroup readyGroup(String guid) {
            ConferenceGroup group = null;

            SQLiteDatabase database = this.getReadableDatabase();
            String sql = "SELECT *, groups.rowid as rowID FROM groups WHERE guid = ?";
            Cursor c = database.rawQuery(sql, new String[]{guid});
            c.moveToFirst();

            while (!c.isAfterLast()) {
                group = this.readGroup(c);
                c.moveToNext();
            }

            c.close();

            return (group != null) ? group : null;
        }

        public void setActiveGroup(String groupGuid) {
            SQLiteDatabase database = this.getWritableDatabase();
            // Clears every row first, which keeps active_groups at a single row.
            database.delete("active_groups", null, null);

            ContentValues values = new ContentValues();
            values.put("active", 1);   // active: 0 1
            values.put("guid", groupGuid);    // guid: TEXT

            database.replace("active_groups", null, values);
        }

        public void setActiveConference(String groupGuid, String slug) {
            SQLiteDatabase database = this.getWritableDatabase();
            // Clears every row first, so only one conference is ever active, whatever its group.
            database.delete("active_conferences", null, null);

            ContentValues values = new ContentValues();
            values.put("active", 1);   // active: 0 1
            values.put("groupGuid", groupGuid);    // groupGuid: TEXT
            values.put("slug", slug);  // slug: TEXT

            database.replace("active_conferences", null, values);
        }

        public void removeGroup(String groupGuid) {
            SQLiteDatabase database = this.getWritableDatabase();

            // Deletes the group, its conferences and any active markers for it. init_conferences
            // rows are left alone.
            database.delete("groups", "guid = ?", new String[]{groupGuid});
            database.delete("conferences", "groupGuid = ?", new String[]{groupGuid});
            database.delete("active_groups", "guid = ?", new String[]{groupGuid});
            database.delete("active_conferences", "groupGuid = ?", new String[]{groupGuid});
        }

        public void clearActiveData() {
            SQLiteDatabase database = this.getWritableDatabase();

            database.delete("active_conferences", null, null);
            // Also clears the init markers that the conference readers left-join on.
            database.delete("init_conferences", null, null);
        }

        public void clearActiveConference() {
            SQLiteDatabase database = this.getWritableDatabase();

            database.delete("active_conferences", null, null);
        }

        /**
         * A second delete uses the key "-" + groupGuid, the same guid with a "-" prefix.
         */
        public void deleteConferences(String groupGuid) {
            SQLiteDatabase database = this.getWritableDatabase();
            // Removes the rows under the plain guid.
            database.delete("conferences", "groupGuid = ?", new String[] { groupGuid });
            database.delete("conferences", "groupGuid = ?", new String[] { "-" + groupGuid });
        }

        public ConferenceGroup readGroup(Cursor cursor) {
            ConferenceGroup group = new ConferenceGroup();

            // The rowID alias is looked up by name. The other columns are read by position in
            // CREATE TABLE order, which is why securityMode is read from 3 and canRegister from 4.
            group.rowId = cursor.getLong(cursor.getColumnIndexOrThrow("rowID"));
            group.guid = cursor.getString(0);                         // guid: TEXT
            group.slug = cursor.getString(1);                         // slug: TEXT
            group.name = cursor.getString(2);                         // name: TEXT
            group.canRegister = (cursor.getInt(4) == 1);              // canRegister: 0 1
            group.securityMode = cursor.getInt(3);                    // securityMode: INT
            group.registerType = cursor.getInt(5);                    // registerType: INT
            group.privacyPolicy = cursor.getString(6);                // privacyPolicy: TEXT
            group.resetPasswordBySms = (cursor.getInt(7) == 1);       // resetPasswordBySms: 0 1
            group.androidVersionRequired = cursor.getString(8);       // androidVersionRequired: TEXT
            group.androidVersionRecommended = cursor.getString(9);    // androidVersionRecommended: TEXT
            group.colorPrimary = cursor.getString(10);                // colorPrimary: TEXT
            group.colorPrimaryDark = cursor.getString(11);            // colorPrimaryDark: TEXT
            group.colorPrimaryText = cursor.getString(12);            // colorPrimaryText: TEXT
            group.colorSecondaryText = cursor.getString(13);          // colorSecondaryText: TEXT
            group.colorAccent = cursor.getString(14);                 // colorAccent: TEXT
            group.lastTimestampGroup = cursor.getLong(15);            // lastTimestampGroup: INT
            group.splash480 = cursor.getString(16);                   // splash480: TEXT
            group.splash640 = cursor.getString(17);                   // splash640: TEXT
            group.splash750 = cursor.getString(18);                   // splash750: TEXT
            group.splash1242 = cursor.getString(19);                  // splash1242: TEXT
            group.rodoPolicy = cursor.getString(20);                  //rodoPolicy: TEXT
            group.mmRodoPolicy = cursor.getString(21);                //mmRodoPolicy: TEXT
            group.terms = cursor.getString(22);                       //terms: TEXT
            group.termsLabel = cursor.getString(23);                  //termsLabel: TEXT
            group.splash1242Tall = cursor.getString(24);              // splash1242Tall: TEXT
            // Position 25 is the 26th and last column of the groups table.
            group.loginIdentifier = cursor.getInt(25);                 // loginIdentifier: INT

            return group;
        }

        public Conference readConference(Cursor cursor) {
            Conference conference = new Conference();

            // Positions 0 to 18 are the conferences columns in CREATE TABLE order, and the joined
            // table's columns follow from position 19.
            conference.slug = cursor.getString(0);                    // slug: TEXT
            conference.groupGuid = cursor.getString(1);               // groupGuid: TEXT
            conference.name = cursor.getString(2);                    // name: TEXT
            conference.startDate = cursor.getString(3);               // startDate: TEXT
            conference.endDate = cursor.getString(4);                 // endDate: TEXT
            conference.photo = cursor.getString(5);                   // photo: TEXT
            conference.city = cursor.getString(6);                    // city: TEXT
            conference.securityMode = cursor.getInt(7);               // securityMode: INT
            conference.canRegister = (cursor.getInt(8) == 1);                // canRegister: 0 1
            conference.registerType = cursor.getInt(9);               // registerType: INT
            conference.terms = cursor.getString(10);                  // terms: TEXT
            conference.termsLabel = cursor.getString(11);             // termsLabel: TEXT
            conference.splash480 = cursor.getString(12);                   // splash480: TEXT
            conference.splash640 = cursor.getString(13);                   // splash640: TEXT
            conference.splash750 = cursor.getString(14);                   // splash750: TEXT
            conference.splash1242 = cursor.getString(15);                  // splash1242: TEXT
            // Non-1 values, including NULL, which getInt reads as 0, become false.
            conference.securedByCode = cursor.getInt(16) == 1;         // securedByCode: 0 1
            conference.splash1242Tall = cursor.getString(17);         // splash1242Tall: TEXT
            conference.loginIdentifier = cursor.getInt(18);            // loginIdentifier: INT

            // With the init_conferences left join, position 21 is its init column, after islug at
            // 19 and igroupGuid at 20. With active_conferences it is the active column.
            int isInitialized = cursor.getInt(21);

            return conference;
        }

        public ArrayList<Conference> queryConferences(String groupGuid, int sortDir, boolean allDates) {
            ArrayList<Conference> conferencesList = new ArrayList<>();
            // Any non-zero sortDir gives ascending order; 0 gives descending.
            String sortStatement = (sortDir != 0) ? "startDate ASC" : "startDate DESC";

            String datesStatement = "";
            if (!allDates) {
                // Today's date in yyyy-MM-dd is compared as text with startDate, so only
                // conferences starting today or later pass when startDate uses the same format.
                datesStatement = " AND startDate >= '" + getManager().dateFormat.format(new Date()) + "' ";
            }
            SQLiteDatabase database = this.getReadableDatabase();
            String sql;
            Cursor c;
            // Without a group, the date clause becomes the WHERE clause: replace("AND", "") drops
            // the leading AND, which works because the formatted date holds no letters.
            if (groupGuid == null) {
                sql = "SELECT * FROM conferences LEFT JOIN init_conferences ON conferences.slug = init_conferences.islug AND conferences.groupGuid = init_conferences.igroupGuid " +
                        ((datesStatement.length() > 0) ? (" WHERE " + datesStatement.replace("AND", "")) : "") +
                        " ORDER BY %s";
                c = database.rawQuery(String.format(sql, sortStatement), null);
            } else {
                // groupGuid here refers to the conferences column, because the init table names
                // its own column igroupGuid.
                sql = "SELECT * FROM conferences LEFT JOIN init_conferences ON conferences.slug = init_conferences.islug AND conferences.groupGuid = init_conferences.igroupGuid WHERE groupGuid = ? %s ORDER BY %s";
                // The date clause and the sort order are inserted with String.format, while the
                // guid is bound as a parameter.
                c = database.rawQuery(String.format(sql, datesStatement, sortStatement), new String[]{groupGuid});
            }
            c.moveToFirst();

            while (!c.isAfterLast()) {
                Conference conference = this.readConference(c);
                conferencesList.add(conference);
                c.moveToNext();
            }

            c.close();

            return conferencesList;
        }

        private ConferenceGroupManager getManager() {
            // Gives the inner helper access to its enclosing manager, whose dateFormat builds the
            // date filter.
            return ConferenceGroupManager.this;
        }

    }

    /** The active group, the same as getActiveGroup(). */
    public ConferenceGroup getConferenceGroup() {
        return getActiveGroup();
    }
}
