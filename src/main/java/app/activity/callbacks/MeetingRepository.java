/*
 * Syncs meetings, meeting places and business cards from the server into a per-account SQLite
 * database and sends meeting and card actions back. Most request methods enqueue an OkHttp call
 * and, in its callback, read the body, then either pass an error reply to handleResponse with a
 * Runnable repeating the same call (a lambda or a Task class), or store or forward the result and
 * finish with postSuccess or postEmptySuccess; transport failures go to notifyError. Downloads put
 * stored versions in the URL, replace rows by id, delete status "d" rows, then save the highest
 * version seen. MeetingDbHelper owns the schema and reads columns by position.
 */
package app.activity.callbacks;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;


import app.account.ResultCallback;




import versioning.VersionHolder;

import talrolia.JsonUtils;

import app.model.FeaturedItem;
import model.Meeting;
import model.MeetingPlace;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import pl.elnobex.mkonferencja.receiver.AlarmReceiver;

public final class MeetingRepository extends ApiClient {

    /**
     * Every cache read and write in this class goes through this helper, and getPlaces hands the
     * same instance out.
     */
    public final MeetingDbHelper dbHelper;
    /**
     * Becomes part of the database file name, so each account keeps a separate cache.
     */
    public final String accountKey;

    /**
     * The helper is built here, but SQLiteOpenHelper opens the file, and runs onCreate or
     * onUpgrade, only on the first getReadableDatabase or getWritableDatabase call.
     */
    public MeetingRepository(final Context context, String accountKey) {
        super(context);
        this.accountKey = accountKey;
        dbHelper = new MeetingDbHelper(context, accountKey);
    }

    /**
     * Downloads meetings, places, tags and users in one response and writes them to the cache in
     * that order before signalling success; the returned Call lets the caller cancel the request.
     */
    public Call loadIntegratedMeetings(final ResultCallback<JSONObject> callback) {

        // The path carries four stored versions in a fixed order (places, meetings, participants,
        // tags): stored values 3, 12, 5 and 1 give /meeting/3/12/5/1/meetings-integrated.json
        // followed by buildLangQuery's suffix.
        final String url = MKApp.instance.getSessionManager().activityUrl + "/meeting/" + getConfigInt("MEETING_PLACE_VERSION") + "/" + getConfigInt("MEETING_VERSION") + "/" + getConfigInt("PARTICIPANTS_VERSION") + "/" + getConfigInt("TAG_VERSION") + "/" + "meetings-integrated.json" + buildLangQuery();
        Call call = buildGetRequest(url);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, Response response) {
                // The body is read before the status check so that handleResponse also receives
                // the error JSON.
                JSONObject jsonObject = readBody(response);
                if (!response.isSuccessful()) {
                    // The lambda repeats the whole download with the same callback, so a repeated
                    // run writes every record again.
                    handleResponse(response, jsonObject, callback, () -> loadIntegratedMeetings(callback));
                    return;
                }

                JSONArray meetings = jsonObject.optJSONArray("meetings");

                // Collects the highest version among the meetings; parseMeeting raises it and sets
                // its key.
                VersionHolder meetingHolder = new VersionHolder(3);

                // The version is saved only inside this branch, so a response without meetings
                // leaves the stored MEETING_VERSION as it was.
                if (!JsonUtils.isEmpty(meetings)) {
                    for (int i = 0; i < meetings.length(); i++) {
                        final JSONObject json = meetings.optJSONObject(i);
                        // Array entries that are not objects, or objects without an id, come back
                        // null and are skipped.
                        Meeting meeting = parseMeeting(json, meetingHolder);
                        if (meeting != null) {
                            // status "d" marks a record removed on the server
                            if (TextUtils.equals(meeting.status, "d")) {
                                // Removes the row by id; the cancel after it rebuilds the
                                // PendingIntent with request code 400000 + id and the
                                // AlarmReceiver class, so meeting 17 cancels the alarm under
                                // 400017.
                                dbHelper.getWritableDatabase().delete("Meeting", "id = ?", new String[] {
                                        "" + meeting.id
                                });
                                // Its reminder, set by MeetingsFragment under the same request
                                // code, goes with it.
                                ((AlarmManager) MKApp.instance.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(MKApp.instance,
                                        400000 + meeting.id, new Intent(MKApp.instance, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                            } else {
                                // Any other status inserts the meeting or overwrites the row with
                                // the same id.
                                MeetingDbHelper.saveMeeting(dbHelper, meeting);
                            }
                        }
                    }

                    // Stores the highest meeting version seen, which the next download puts in the
                    // URL.
                    saveConfigInt(meetingHolder);
                }

                // A separate holder, so places are versioned under their own key and do not mix
                // with the meeting version.
                VersionHolder holder = new VersionHolder(3);
                JSONArray places = jsonObject.optJSONArray("places");
                if (!JsonUtils.isEmpty(places)) {
                    for (int i = 0; i < places.length(); i++) {
                        final JSONObject json = places.optJSONObject(i);
                        MeetingPlace place = null;
                        // Only entries with an id become places; others leave place null and are
                        // skipped below.
                        if (json.has("id")) {
                            place = new MeetingPlace();
                            place.id = json.optInt("id");
                            place.name = JsonUtils.optString(json, "name");
                            place.position = json.optInt("position");
                            place.photo = JsonUtils.optString(json, "photo");
                            place.status = JsonUtils.optString(json, "status");

                            // Keeps the maximum over all places: versions 4, 9 and 6 leave
                            // holder.version at 9.
                            final int version = json.optInt("version");
                            if (holder.version < version) {
                                holder.version = version;
                            }

                            holder.key = "MEETING_PLACE_VERSION";
                        }
                        if (place != null) {
                            // The status is only used to decide on deletion; the MeetingPlace
                            // table has no status column.
                            if (TextUtils.equals(place.status, "d")) {
                                dbHelper.getWritableDatabase().delete("MeetingPlace", "id = ?", new String[] {
                                        "" + place.id
                                });
                            } else {
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("id", place.id);
                                values.put("name", place.name);
                                values.put("position", place.position);
                                values.put("photo", place.photo);
                                // replace is INSERT OR REPLACE, so an existing place with this
                                // primary key is overwritten, not duplicated.
                                db.replace("MeetingPlace", null, values);
                            }
                        }
                    }

                    saveConfigInt(holder);
                }

                // Tags and users are passed on after every successful response, as optJSONArray
                // gives them, which is null when a key is missing.
                ConferenceSync.saveTags(MeetingRepository.this, jsonObject.optJSONArray("tags"));
                ConferenceSync.saveParticipants(MeetingRepository.this, jsonObject.optJSONArray("users"));

                // The callback gets no payload; the downloaded data is only in the cache and the
                // saved versions.
                postEmptySuccess(callback);
            }

            @Override
            public void onFailure(final Call call, IOException e) {
                // Transport failures, where no response arrived, go straight to notifyError with
                // no repeat task.
                notifyError(callback);
            }

        });

        return call;
    }

    /** Reloads the meetings, the same as loadIntegratedMeetings. */
    public Call refresh(final ResultCallback<JSONObject> callback) {
        return loadIntegratedMeetings(callback);
    }

    /**
     * Same flow as loadIntegratedMeetings for business cards only, versioned by the single key
     * MEETING_BUISSNES_CARD_VERSION.
     */
    public Call loadBusinessCards(final ResultCallback<JSONObject> callback) {

        final String url = MKApp.instance.getSessionManager().activityUrl + "/meeting/" + getConfigInt("MEETING_BUISSNES_CARD_VERSION") + "/" + "business-cards.json" + buildLangQuery();
        Call call = buildGetRequest(url);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, Response response) {
                JSONObject jsonObject = readBody(response);
                if (!response.isSuccessful()) {
                    handleResponse(response, jsonObject, callback, () -> loadBusinessCards(callback));
                    return;
                }

                JSONArray businessCards = jsonObject.optJSONArray("businessCards");

                // Unlike the meeting download, saveConfigInt below runs whenever the array is
                // present, even if it holds no cards.
                if (businessCards != null) {
                    VersionHolder holder = new VersionHolder(3);

                    for (int i = 0; i < businessCards.length(); i++) {
                        final JSONObject json = businessCards.optJSONObject(i);
                        FeaturedItem card = null;
                        if (json.has("id")) {
                            card = new FeaturedItem();
                            card.id = json.optInt("id");

                            card.firstName = JsonUtils.optString(json, "firstName");
                            card.lastName = JsonUtils.optString(json, "lastName");
                            // Turns comma-separated titles into lines; the longest pattern goes
                            // first, so "CEO , Founder, Board,Advisor" becomes four lines with no
                            // stray spaces, while replacing "," first would leave "CEO \n
                            // Founder".
                            card.title = JsonUtils.optString(json, "title").replace(" , ", "\n")
                                    .replace(", ", "\n")
                                    .replace(",", "\n");
                            card.company = JsonUtils.optString(json, "company");
                            card.bio = JsonUtils.optString(json, "bio");
                            card.status = JsonUtils.optString(json, "status");
                            card.photo = JsonUtils.optString(json, "photo");
                            card.socialFacebook = JsonUtils.optString(json, "socialFacebook");
                            card.socialTwitter = JsonUtils.optString(json, "socialTwitter");
                            card.socialGoogle = JsonUtils.optString(json, "socialGoogle");
                            card.socialLinkedIn = JsonUtils.optString(json, "socialLinkedin");
                            // The contactEmail value is cached in the socialEmail column.
                            card.socialEmail = JsonUtils.optString(json, "contactEmail");
                            card.socialYoutube = JsonUtils.optString(json, "socialYouTube");
                            card.socialInstagram = JsonUtils.optString(json, "socialInstagram");
                            card.participantId = json.optInt("participantId");
                            card.phoneNumber = JsonUtils.optString(json, "contactPhone");

                            final int version = json.optInt("version");
                            if (holder.version < version) {
                                holder.version = version;
                            }

                            holder.key = "MEETING_BUISSNES_CARD_VERSION";
                        }

                        if (card != null) {
                            // Status "d" removes the cached card; any other status stores it.
                            if (card.status.compareTo("d") == 0) {
                                dbHelper.getWritableDatabase().delete("BusinessCard", "id = ?", new String[] {
                                        "" + card.id
                                });
                            } else {
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("id", card.id);
                                values.put("participantId", card.participantId);
                                values.put("firstName", card.firstName);
                                values.put("lastName", card.lastName);
                                values.put("title", card.title);
                                values.put("bio", card.bio);
                                values.put("photo", card.photo);
                                values.put("contactPhone", card.phoneNumber);
                                values.put("socialFacebook", card.socialFacebook);
                                values.put("socialGoogle", card.socialGoogle);
                                values.put("socialTwitter", card.socialTwitter);
                                // SQLite matches column names without regard to case, so
                                // socialLinkedIn and socialYoutube land in the socialLinkedin and
                                // socialYouTube columns.
                                values.put("socialLinkedIn", card.socialLinkedIn);
                                values.put("socialEmail", card.socialEmail);
                                values.put("socialYoutube", card.socialYoutube);
                                values.put("socialInstagram", card.socialInstagram);
                                values.put("company", card.company);
                                db.replace("BusinessCard", null, values);
                            }
                        }
                    }

                    // Saves the highest card version for the next request URL.
                    saveConfigInt(holder);
                }

                // As with meetings, the caller gets no data; the cards are read later with
                // getBusinessCardsLocal.
                postEmptySuccess(callback);
            }

            @Override
            public void onFailure(final Call call, IOException e) {
                notifyError(callback);
            }

        });

        return call;
    }

    /**
     * Returns null for a null object or one without an id; otherwise maps why to description, when
     * to start, when_until to end and place to placeId, with missing ints read as 0 by optInt.
     */
    public Meeting parseMeeting(final JSONObject json, final VersionHolder holder) {
        Meeting meeting = null;
        if (json != null && json.has("id")) {
            meeting = new Meeting();
            meeting.id = json.optInt("id");
            meeting.description = JsonUtils.optString(json, "why");
            meeting.start = json.optInt("when");
            meeting.end = json.optInt("when_until");
            meeting.invited = json.optInt("invited");
            meeting.createdBy = json.optInt("createdBy");
            meeting.placeId = json.optInt("place");
            meeting.meetingStatus = json.optInt("meeting_status");
            meeting.awaitsFrom = json.optInt("awaits_from");
            meeting.meetingToken = json.optString("meetingToken");
            meeting.status = JsonUtils.optString(json, "status");

            // Raises the shared holder so that, after a loop, it holds the maximum: versions 5, 11
            // and 8 give 11, keyed MEETING_VERSION.
            final int version = json.optInt("version");
            if (holder.version < version) {
                holder.version = version;
            }

            holder.key = "MEETING_VERSION";
        }

        return meeting;
    }

    /**
     * Parses a meeting object the server returned; its version is not saved.
     */
    public Meeting parseMeeting(final JSONObject json) {
        return parseMeeting(json, new VersionHolder(3));
    }

    /**
     * The cache also holds the meeting places, looked up by id.
     */
    public MeetingDbHelper getPlaces() {
        return dbHelper;
    }

    /**
     * Clears the cached business cards and their stored version, so the next load brings them
     * all again.
     */
    public void removeBusinessCardsLocal() {
        // A null where clause deletes every row in the table.
        dbHelper.getWritableDatabase().delete("BusinessCard", null, null);
        clearConfig("MEETING_BUISSNES_CARD_VERSION");
    }

    /**
     * Both bounds are inclusive: start 100 and end 200 include meetings starting at exactly 100 or
     * 200. Rows are sorted by meetingStatus first, then by start.
     */
    public ArrayList<Meeting> getMeetingsBetween(final int start, final int end) {
        MeetingDbHelper helper = this.dbHelper;
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM Meeting WHERE start >= ? AND start <= ? " +
                "ORDER BY meetingStatus, start", new String[] {
                "" + start,
                "" + end
        });

        // On an empty result moveToFirst finds no row and isAfterLast is true at once, so an empty
        // list is returned.
        ArrayList<Meeting> list = new ArrayList<>(); cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each row also costs one MeetingPlace lookup inside readMeeting.
            list.add(helper.readMeeting(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Columns are read by position, so these reads must follow the CREATE TABLE order: socialEmail
     * at 1 fills socialEmail, and company is last at 15.
     */
    public ArrayList<FeaturedItem> getBusinessCardsLocal() {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM BusinessCard", null);
        // An empty table makes isAfterLast true right away and yields an empty list.
        cursor.moveToFirst();

        ArrayList<FeaturedItem> list = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            FeaturedItem card = new FeaturedItem();
            card.id = cursor.getInt(0);
            card.socialEmail = cursor.getString(1);
            card.phoneNumber = cursor.getString(2);
            card.firstName = cursor.getString(3);
            card.lastName = cursor.getString(4);
            card.title = cursor.getString(5);
            card.bio = cursor.getString(6);
            card.photo = cursor.getString(7);
            card.socialFacebook = cursor.getString(8);
            card.socialTwitter = cursor.getString(9);
            card.socialGoogle = cursor.getString(10);
            card.socialLinkedIn = cursor.getString(11);
            card.socialYoutube = cursor.getString(12);
            card.socialInstagram = cursor.getString(13);
            card.participantId = cursor.getInt(14);
            card.company = cursor.getString(15);
            list.add(card);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Posts a new meeting invitation; a placeId of -1 leaves the place key out of the body
     * entirely.
     */
    public void inviteToMeeting(final int invited, final String why, final int when, final int whenUntil, final int placeId, final ResultCallback<? super JSONObject> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("why", why);
            jsonObject.put("invited", invited);
            if (placeId != -1) {
                jsonObject.put("place", placeId);
            }
            jsonObject.put("when", when);
            jsonObject.put("when_until", whenUntil);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/meeting/invite.json" + buildLangQuery(), jsonObject);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) {

                final JSONObject jsonObject = readBody(response);

                if (!response.isSuccessful()) {
                    // The task holds every argument, so handleResponse can send the identical
                    // invite again.
                    handleResponse(response, jsonObject, callback, new InviteMeetingTask(MeetingRepository.this, invited, why, when, whenUntil, placeId, callback));
                    return;
                }

                // Nothing is cached on success; the caller only learns that the invite went
                // through.
                postEmptySuccess(callback);
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }
        });
    }

    /**
     * Posts {"invited": userId} and, on success, hands the whole reply body to the callback
     * without caching it.
     */
    public void loadCalendar(int userId, final ResultCallback<? super JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/meeting/calendar.json" + buildLangQuery();
        JSONObject json = new JSONObject();
        try {
            json.put("invited", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(url, json);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, Response response) {
                JSONObject jsonObject = readBody(response);
                if (!response.isSuccessful()) {
                    // The lambda captures userId and the callback, so a repeat asks for the same
                    // participant.
                    handleResponse(response, jsonObject, callback, () -> loadCalendar(userId, callback));
                    return;
                }

                postSuccess(callback, jsonObject);
            }

            @Override
            public void onFailure(final Call call, IOException e) {
                notifyError(callback);
            }
        });
    }

    /**
     * Unlike inviteToMeeting, every field is always sent, including place when it is -1.
     */
    public void changeMeeting(final int id, final String why, final int when, final int whenUntil, final int placeId, final int status, final ResultCallback<? super JSONObject> callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("why", why);
            json.put("id", id);
            json.put("status", status);
            json.put("place", placeId);
            json.put("when", when);
            json.put("when_until", whenUntil);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = MKApp.instance.getSessionManager().activityUrl + "/meeting/change.json" + buildLangQuery();
        Call call = buildJsonPostRequest(url, json);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject jsonObject = readBody(response);

                if (!response.isSuccessful()) {
                    // The task carries every argument, so a repeat sends the identical change.
                    handleResponse(response, jsonObject, callback, new ChangeMeetingTask(MeetingRepository.this, id, why, when, whenUntil, placeId, status, callback));
                    return;
                }

                VersionHolder holder = new VersionHolder(3);
                // A fresh holder, so only the version of the returned meeting is saved; if the
                // reply has no meeting object, nothing is cached.
                Meeting meeting = parseMeeting(jsonObject.optJSONObject("meeting"), holder);
                if (meeting != null) {
                    MeetingDbHelper.saveMeeting(dbHelper, meeting);
                }
                // Runs even when no meeting was parsed, in which case the holder is saved as
                // constructed.
                saveConfigInt(holder);

                // The callback receives the raw meeting JSON, or null when the reply lacks it.
                postSuccess(callback, jsonObject.optJSONObject("meeting"));
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }
        });
    }

    /**
     * Posts {"respondent": id} and signals empty success; nothing is cached.
     */
    public void sendBusinessCard(final int respondentId, final ResultCallback<? super JSONObject> callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("respondent", respondentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = MKApp.instance.getSessionManager().activityUrl + "/meeting/business-card/send.json" + buildLangQuery();
        Call call = buildJsonPostRequest(url, json);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, Response response) {
                JSONObject jsonObject = readBody(response);
                if (!response.isSuccessful()) {
                    handleResponse(response, jsonObject, callback, new SendBusinessCardTask(MeetingRepository.this, respondentId, callback));
                    return;
                }

                postEmptySuccess(callback);
            }

            @Override
            public void onFailure(final Call call, IOException e) {
                notifyError(callback);
            }
        });
    }

    /**
     * Sends the user's own card to the participant (sendBusinessCard).
     */
    public void requestProfile(final int participantId, final ResultCallback<? super JSONObject> callback) {
        sendBusinessCard(participantId, callback);
    }

    /**
     * Asks only the server to delete the card; the local BusinessCard table is not touched here.
     */
    public void deleteBusinessCard(final int cardId, final ResultCallback<? super JSONObject> callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("id", cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = MKApp.instance.getSessionManager().activityUrl + "/meeting/business-card/delete.json" + buildLangQuery();
        Call call = buildJsonPostRequest(url, json);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, Response response) {
                JSONObject jsonObject = readBody(response);
                if (!response.isSuccessful()) {
                    handleResponse(response, jsonObject, callback, new DeleteBusinessCardTask(MeetingRepository.this, cardId, callback));
                    return;
                }

                postEmptySuccess(callback);
            }

            @Override
            public void onFailure(final Call call, IOException e) {
                notifyError(callback);
            }
        });
    }

    /**
     * Schema version 6; onCreate builds the current tables on a new file and onUpgrade steps older
     * files up to them.
     */
    public static final class MeetingDbHelper extends SQLiteOpenHelper {

        public MeetingDbHelper(final Context context, String accountKey) {
            // The account key is appended to the file name: key "abc" opens database
            // "meeting_abc".
            super(context, "meeting_" + accountKey, null, 6);
        }

        /**
         * Inserts or overwrites the meeting row keyed by id.
         */
        public static void saveMeeting(final MeetingDbHelper dbHelper, final Meeting meeting) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", meeting.id);
            values.put("start", meeting.start);
            values.put("end", meeting.end);
            values.put("description", meeting.description);
            values.put("createdBy", meeting.createdBy);
            values.put("placeId", meeting.placeId);
            // status 2 is stored as 0
            if (meeting.meetingStatus == 2) meeting.meetingStatus = 0;
            // The passed Meeting object itself is changed, so a caller holding it also sees 0, and
            // getMeetingsBetween sorts such rows with status 0.
            values.put("meetingStatus", meeting.meetingStatus);
            values.put("invited", meeting.invited);
            values.put("awaitsFrom", meeting.awaitsFrom);
            values.put("meetingToken", meeting.meetingToken);
            db.replace("Meeting", null, values);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {

            // Column order here fixes the positions that readMeetingPlace, readMeeting and
            // getBusinessCardsLocal read.
            db.execSQL("CREATE TABLE 'MeetingPlace' ('id' integer PRIMARY KEY, 'name' text," +
                    "'position' integer,'photo' text);");
            // Positions 0 to 9 (id, start, end, description, createdBy, placeId, meetingStatus,
            // invited, awaitsFrom, meetingToken) are the ones readMeeting uses.
            db.execSQL("CREATE TABLE 'Meeting' ('id' integer, 'start' integer, " +
                    "'end' integer," +
                    " 'description' text," +
                    " 'createdBy' integer," +
                    " 'placeId' integer," +
                    " 'meetingStatus' integer," +
                    " 'invited' integer," +
                    " 'awaitsFrom' integer," +
                    " 'meetingToken' text," +
                    " PRIMARY KEY (id));");
            // Positions 0 to 15 follow this list; getBusinessCardsLocal reads them in the same
            // order.
            db.execSQL("CREATE TABLE 'BusinessCard' ('id' integer, " +
                    "'socialEmail' text," +
                    " 'contactPhone' text," +
                    " 'firstName' text," +
                    " 'lastName' text," +
                    " 'title' text," +
                    " 'bio' text," +
                    " 'photo' text," +
                    " 'socialFacebook' text," +
                    " 'socialTwitter' text," +
                    " 'socialGoogle' text," +
                    " 'socialLinkedin' text," +
                    " 'socialYouTube' text," +
                    " 'socialInstagram' text," +
                    " 'participantId' integer," +
                    " 'company' text," +
                    " PRIMARY KEY (id));");

        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // The steps are cumulative: a file at version 2 gets the BusinessCard table (with
            // company), the place photo column and meetingToken, and skips the awaitsFrom and
            // company ALTERs.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE 'Meeting' ADD 'awaitsFrom' integer;");
            }
            if (oldVersion < 3) {
                db.execSQL("CREATE TABLE 'BusinessCard' ('id' integer, " +
                        "'socialEmail' text," +
                        " 'contactPhone' text," +
                        " 'firstName' text," +
                        " 'lastName' text," +
                        " 'title' text," +
                        " 'bio' text," +
                        " 'photo' text," +
                        " 'socialFacebook' text," +
                        " 'socialTwitter' text," +
                        " 'socialGoogle' text," +
                        " 'socialLinkedin' text," +
                        " 'socialYouTube' text," +
                        " 'socialInstagram' text," +
                        " 'participantId' integer," +
                        " 'company' text," +
                        " PRIMARY KEY (id));");
            }
            if (oldVersion < 4) {
                db.execSQL("ALTER TABLE 'MeetingPlace' ADD 'photo' text;");
            }
            // Files older than 3 got BusinessCard from the CREATE above with company already in
            // it, so adding the column again there would fail.
            if (oldVersion >= 3 && oldVersion < 5) {
                db.execSQL("ALTER TABLE 'BusinessCard' ADD 'company' text;");
            }
            if (oldVersion < 6) {
                db.execSQL("ALTER TABLE 'Meeting' ADD 'meetingToken' text;");
            }
        }

        /**
         * Returns null when the place is not cached; id is the primary key, so at most one row
         * comes back and the loop keeps it.
         */
        public MeetingPlace findPlaceById(final int placeId) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM MeetingPlace WHERE id = ?", new String[] {
                    String.valueOf(placeId)
            });
            cursor.moveToFirst();
            MeetingPlace place = null;
            while (!cursor.isAfterLast()) {
                place = readMeetingPlace(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return place;
        }

        /**
         * Same result as readMeeting, including the place lookup.
         */
        public Meeting meetingFromCursor(final Cursor cursor) {
            return readMeeting(cursor);
        }

        /**
         * Reads positions 0 to 3 in the MeetingPlace column order: id, name, position, photo.
         */
        public MeetingPlace readMeetingPlace(final Cursor cursor) {
            MeetingPlace place = new MeetingPlace();
            place.id = cursor.getInt(0);
            place.name = cursor.getString(1);
            place.position = cursor.getInt(2);
            place.photo = cursor.getString(3);
            return place;
        }

        public static final int ZERO = 0;

        /**
         * Reads columns by position, so the cursor must come from a SELECT * on Meeting.
         */
        public Meeting readMeeting(final Cursor cursor) {
            Meeting meeting = new Meeting();
            meeting.id = cursor.getInt(0);
            meeting.start = cursor.getInt(1);
            meeting.end = cursor.getInt(2);
            meeting.description = cursor.getString(3);
            meeting.createdBy = cursor.getInt(4);
            meeting.placeId = cursor.getInt(5);
            meeting.meetingStatus = cursor.getInt(6);
            meeting.invited = cursor.getInt(7);
            meeting.awaitsFrom = cursor.getInt(8);
            meeting.meetingToken = cursor.getString(9);
            // Runs one extra query per meeting; place stays null when the placeId has no cached
            // place.
            meeting.place = this.findPlaceById(meeting.placeId);
            return meeting;
        }
    }

    /** Syncs the meetings again, the same as loadIntegratedMeetings (the menu refresh calls it this way). */
    public Call sync(final ResultCallback<JSONObject> callback) {
        return loadIntegratedMeetings(callback);
    }

    /** The free hours of participant userId, the same as loadCalendar (the form a DeferredCall of kind 1 repeats). */
    public void requestById(final int userId, final ResultCallback<? super JSONObject> callback) {
        loadCalendar(userId, callback);
    }

    /**
     * Sends the matching invite to participant invited: {"invited": id} to /hotel-match/invite.json,
     * the request InviteRequestAction makes. RegisterCallback handles the reply and repeats this
     * call after a token refresh.
     */
    public void register(final int invited, final ResultCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("invited", invited);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = post(MKApp.instance.getSessionManager().activityUrl + "/hotel-match/invite.json" + queryParams(), json);
        call.enqueue(new RegisterCallback(this, callback, invited));
    }

    /**
     * The matching list: baseUrl + "/hotel-match/" + PARTICIPANTS_VERSION + "/list.json" + language
     * query, the request MatchingFragment makes. ParticipantsCallback stores its participants and
     * repeats this call after a token refresh.
     */
    public Call loadMatchingList(final ResultCallback callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/hotel-match/"
                + getConfigInt("PARTICIPANTS_VERSION") + "/list.json" + buildLangQuery());
        call.enqueue(new ParticipantsCallback(this, callback));
        return call;
    }
}
