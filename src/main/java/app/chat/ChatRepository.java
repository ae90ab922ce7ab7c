/*
 * Keeps a per-user local copy of chat rooms and messages in SQLite and syncs it with the server
 * over OkHttp. Each network method builds a URL from the session's activity URL, usually with
 * locally stored version numbers in it, and enqueues the call. On success it parses the JSON into
 * ChatRoom or ChatMessage objects and writes them in one transaction, deleting rows whose status
 * is "d" instead of storing them. It then stores the highest version seen through a VersionHolder,
 * so the next request carries it. A failed response goes to handleResponse with a Runnable that
 * repeats the same call, and userKey scopes both the database file and the chat version keys.
 */
package app.chat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.MediaType;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.account.ResultCallback;
import app.account.UserManager;

import okhttp3.MultipartBody;

import okhttp3.RequestBody;


import java.io.File;
import java.io.IOException;
import java.util.UUID;

import versioning.VersionHolder;

import talrolia.JsonUtils;

import app.model.UserProfile;
import app.model.UserProfile2;


import org.json.JSONArray;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;
import pl.elnobex.mkonferencja.manager.TaskRunnable;

/**
 * Network callbacks here run on OkHttp's dispatcher threads, so the SQLite writes happen there and
 * the rooms live data is updated with postValue, which may be called off the main thread.
 */
public final class ChatRepository extends ApiClient {

    public final ChatDbHelper dbHelper;
    /**
     * Names the per-user database file and is appended to every chat version key, so two users on
     * one device keep separate chat rows and separate sync versions.
     */
    public final String userKey;

    /** Set to the rooms response after each room sync that brought rooms; room lists observe it. */
    public final MutableLiveData<JSONObject> roomsLiveData = new MutableLiveData<>();

    public ChatDbHelper getDatabase() {
        return dbHelper;
    }

    public ChatRepository(Context context, String userKey) {
        super(context);
        this.userKey = userKey;
        // Must follow the userKey assignment: the inner helper reads userKey from this instance
        // for its database name, so creating it earlier would pass null.
        dbHelper = new ChatDbHelper(this.context);
    }

    /**
     * Maps one rooms-response entry onto a ChatRoom, and optInt turns missing numeric fields into
     * 0. It also raises v.version to the largest room version seen and points v.key at this user's
     * rooms key. After a loop over versions 5, 9 and 7 the holder holds 9 if it started lower, and
     * saveConfigInt then stores 9 under that key.
     */
    private ChatRoom parseRoom(JSONObject json, VersionHolder v) {
        ChatRoom h = new ChatRoom();
        h.id = json.optInt("id");
        h.name = JsonUtils.getString(json, "name");
        h.type = json.optInt("type");
        h.position = json.optInt("position");
        h.messageCount = json.optInt("messageCount");
        h.createdBy = json.optInt("createdBy");
        h.interlocutor = json.optInt("interlocutor");
        h.lastMessageTs = json.optInt("lastMessageDate_ts");
        h.status = JsonUtils.getString(json, "status");
        h.chatRoomTopic = JsonUtils.getString(json, "chatRoomTopic");
        h.token = JsonUtils.getString(json, "token");

        int version = json.optInt("version");
        if (v.version < version) {
            v.version = version;
        }
        v.key = "CHAT_ROOMS_VERSION" + userKey;
        return h;
    }

    private void handleMessages(JSONObject json) {
        saveMessages(json.optJSONArray("messages"));
    }

    /**
     * Parses the response object itself as a single message and stores it in its own transaction.
     * It returns the parsed message even when the row write fails, because insertMessage swallows
     * its own errors, and returns null only if parsing throws.
     */
    private ChatMessage saveMessageFromJson(JSONObject json) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        ChatMessage m = null;
        try {
            VersionHolder v = new VersionHolder(3);
            m = parseMessage(json, v);
            ChatDbHelper.insertMessage(dbHelper, m);
            db.setTransactionSuccessful();
            saveConfigInt(v);
        } catch (Exception ignore) {
        } finally {
            // If setTransactionSuccessful did not run, endTransaction rolls the insert back.
            db.endTransaction();
        }
        return m;
    }

    /**
     * Inner and non-static, so it reads the outer userKey and cannot exist without a
     * ChatRepository. The static helpers call getWritableDatabase, which hands back the same open
     * database, so they join any transaction the caller has begun on that thread.
     */
    public final class ChatDbHelper extends SQLiteOpenHelper {

        /**
         * A stored messageCount equal to this value marks a room as read in readRoom.
         */
        public static final int DEFAULT_FLAG = 0;
        public final String databaseName;
        public final Context appContext;

        public Context getContext() {
            return appContext;
        }

        public ChatRoom readChatRoom(Cursor cursor, UserProfile me) {
            return readRoom(cursor, me);
        }

        public ChatDbHelper(Context context) {
            // The database file is named by userKey alone, and schema version 6 drives onUpgrade
            // below.
            super(context, userKey, null, 6);
            appContext = context;
            databaseName = userKey;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // readRoom reads SELECT * results by index, so this column order matters: index 0 is
            // id and index 9 is token.
            db.execSQL("CREATE TABLE 'ChatRoom' ('id' integer PRIMARY KEY, 'name' text, 'type' integer, 'position' integer, 'messageCount' integer, 'createdBy' integer, 'interlocutor' integer, 'timestamp' integer, 'chatRoomTopic' text, 'token' text);");
            db.execSQL("CREATE TABLE 'ChatMessage' ('id' integer PRIMARY KEY, 'message' text, 'room_id' integer, 'createdBy' integer, 'read' integer DEFAULT 0, 'timestamp' integer, 'photo' text);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Databases older than 4 are rebuilt and the stored rooms version is cleared, so the
            // next sync is not built on rows that were just dropped. Returning skips the ALTERs,
            // since onCreate already made those columns.
            if (oldVersion < 4) {
                db.execSQL("DROP TABLE IF EXISTS 'ChatRoom';");
                db.execSQL("DROP TABLE IF EXISTS 'ChatMessage';");
                onCreate(db);
                clearConfig("CHAT_ROOMS_VERSION" + userKey);
                return;
            }
            if (oldVersion < 5) {
                // ALTER appends photo as the last column, the same position it has in onCreate.
                db.execSQL("ALTER TABLE 'ChatMessage' ADD 'photo' text;");
            }
            if (oldVersion < 6) {
                // Clearing the rooms version means the next syncRooms URL no longer carries the
                // stored value. The two ALTERs then append chatRoomTopic and token after
                // timestamp, at the indexes 8 and 9 that readRoom reads.
                clearConfig("CHAT_ROOMS_VERSION" + userKey);
                db.execSQL("ALTER TABLE 'ChatRoom' ADD 'chatRoomTopic' text;");
                db.execSQL("ALTER TABLE 'ChatRoom' ADD 'token' text;");
            }
        }

        /**
         * Writes with CONFLICT_REPLACE, so a message with an existing id overwrites its row. read
         * is reset to 0 on every write. Any SQLite error is swallowed and the caller's transaction
         * carries on.
         */
        public static void insertMessage(ChatDbHelper helper, ChatMessage m) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("id", m.id);
            cv.put("message", m.message);
            cv.put("room_id", m.roomId);
            cv.put("createdBy", m.createdBy);
            cv.put("read", 0);
            cv.put("timestamp", m.createdAt);
            cv.put("photo", m.photo);
            try {
                db.insertWithOnConflict("ChatMessage", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception ignore) {
            }
        }

        public static void deleteRoom(ChatDbHelper helper, ChatRoom r) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Removes the room row by primary key only; that room's ChatMessage rows stay.
            db.delete("ChatRoom", "id = ?", new String[]{"" + r.id});
        }

        public static void insertRoom(ChatDbHelper helper, ChatRoom r) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("id", r.id);
            cv.put("name", r.name);
            cv.put("type", r.type);
            cv.put("position", r.position);
            cv.put("messageCount", r.messageCount);
            cv.put("createdBy", r.createdBy);
            cv.put("interlocutor", r.interlocutor);
            cv.put("timestamp", r.lastMessageTs);
            cv.put("chatRoomTopic", r.chatRoomTopic);
            cv.put("token", r.token);
            // replace overwrites the whole row for an existing id, so a numeric field missing from
            // the JSON is stored as 0 rather than keeping its old value.
            db.replace("ChatRoom", null, cv);
        }

        /**
         * Expects a cursor positioned on a ChatRoom row from SELECT *. For each room it runs one
         * extra count query against ChatMessage and, for direct chats, a participant lookup.
         */
        public ChatRoom readRoom(Cursor cursor, UserProfile me) {
            ChatRoom r = new ChatRoom();
            r.id = cursor.getInt(0);
            r.name = cursor.getString(1);
            r.type = cursor.getInt(2);
            r.position = cursor.getInt(3);
            int readCount = cursor.getInt(4);
            // read is true only when the stored count is exactly 0, and it is tested before
            // messageCount is replaced below.
            r.read = readCount == DEFAULT_FLAG;

            SQLiteDatabase db = getReadableDatabase();
            // count(*) yields exactly one row, so the loop leaves count at that value, 0 for a
            // room with no saved messages. With a stored count of 12 and 10 saved rows, the room
            // ends with messageCount 2.
            Cursor cursor2 = db.rawQuery("SELECT count(*) FROM ChatMessage WHERE room_id = ?",
                    new String[]{"" + r.id});
            cursor2.moveToFirst();
            int count = 0;
            while (!cursor2.isAfterLast()) {
                count = cursor2.getInt(0);
                cursor2.moveToNext();
            }
            cursor2.close();

            // Stored message count minus the messages already saved locally for this room
            r.messageCount = readCount - count;

            r.createdBy = cursor.getInt(5);
            r.interlocutor = cursor.getInt(6);
            r.lastMessageTs = cursor.getInt(7);
            r.chatRoomTopic = cursor.getString(8);
            r.token = cursor.getString(9);

            // Direct chats take the other participant's name and avatar
            if (r.type == 0) {
                // With me.id 5, createdBy 5 and interlocutor 9 the lookup uses 9; with me.id 9 it
                // uses the creator, 5.
                int interlocutorId = me.id == r.interlocutor ? r.createdBy : r.interlocutor;
                UserProfile2 interlocutor = DatabaseHelper.getParticipant(appContext, interlocutorId);
                if (interlocutor != null) {
                    // An empty first name falls back to the nick; otherwise first and last name
                    // are joined with a space. If the participant is not stored locally, the room
                    // keeps its stored name and gets no avatar.
                    r.name = JsonUtils.isEmpty(interlocutor.firstName) ? interlocutor.nick : interlocutor.firstName + " " + interlocutor.lastName;
                    r.avatar = interlocutor.photo;
                }
            }
            return r;
        }

        public static void deleteMessageRow(ChatDbHelper helper, ChatMessage m) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("ChatMessage", "id = ?", new String[]{"" + m.id});
        }
    }

    /**
     * optInt turns missing fields into 0 and optString into an empty string, so status is never
     * null for the "d" test in saveMessages. The version key is rebuilt from each message's room
     * id. A holder shared across a batch therefore ends with the last message's room key but the
     * highest version of the whole batch.
     */
    public ChatMessage parseMessage(JSONObject json, VersionHolder v) {
        ChatMessage m = new ChatMessage();
        m.id = json.optInt("id");
        m.message = JsonUtils.getString(json, "message");
        m.photo = JsonUtils.getString(json, "photo");
        m.roomId = json.optInt("room_id");
        m.createdBy = json.optInt("createdBy");
        m.createdAt = json.optInt("createdAt_ts");
        m.status = json.optString("status");
        m.chatRoomTopic = json.optString("chatRoomTopic");
        m.token = json.optString("token");

        int v2 = json.optInt("version");
        if (v.version < v2) {
            v.version = v2;
        }
        v.key = "CHAT_VERSION" + userKey + m.roomId;
        return m;
    }

    /**
     * Applies a batch in one transaction: "d" rows are deleted by id and the others are upserted.
     * The highest version is saved only after the loop finishes without throwing. Any exception,
     * including the one raised when optJSONObject returns null for an entry, abandons the whole
     * batch and its version, because endTransaction then rolls back.
     */
    public void saveMessages(JSONArray array) {
        if (JsonUtils.isEmpty(array)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            VersionHolder v = new VersionHolder(3);
            for (int a = 0; a < array.length(); a++) {
                JSONObject json = array.optJSONObject(a);
                ChatMessage m = parseMessage(json, v);
                if (m.status.compareTo("d") == 0) {
                    ChatDbHelper.deleteMessageRow(dbHelper, m);
                } else {
                    ChatDbHelper.insertMessage(dbHelper, m);
                }
            }
            db.setTransactionSuccessful();
            saveConfigInt(v);
        } catch (Exception ignore) {
        } finally {
            db.endTransaction();
        }
    }

    public ChatRoom getRoomById(int id) {
        // The signed-in profile is needed because readRoom picks the direct-chat partner relative
        // to it.
        UserProfile me = new UserManager(dbHelper.appContext).getUserProfile();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM ChatRoom WHERE id = ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        ChatRoom r = null;
        // id is the primary key, so at most one row is read, and null is returned when the room is
        // not stored.
        while (!cursor.isAfterLast()) {
            r = dbHelper.readRoom(cursor, me);
            cursor.moveToNext();
        }
        cursor.close();
        return r;
    }

    /**
     * Puts the room, messageId, the room's stored chat version and the participants and tag
     * versions in the path. Room 7, message 120 and versions 4, 2, 1 give
     * .../chat/7/120/4/2/1/messages-integrated.json followed by the language query.
     */
    public void fetchMessages(final int roomId, final int messageId, final ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        String url = MKApp.instance.getSessionManager().activityUrl + "/chat/" + roomId + "/" + messageId + "/" + getConfigInt("CHAT_VERSION" + userKey + roomId) + "/" + getConfigInt("PARTICIPANTS_VERSION") + "/" + getConfigInt("TAG_VERSION") + "/messages-integrated.json" + buildLangQuery();
        Call call = buildGetRequest(url);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readBody(response);
                if (response.isSuccessful()) {
                    // Messages, tags and participants are all stored before success is reported
                    // with no payload, so the fetched data is reachable only through the local
                    // tables.
                    handleMessages(json);
                    JSONArray tags = json.optJSONArray("tags");
                    ConferenceSync.saveTags(ChatRepository.this, tags);
                    JSONArray users = json.optJSONArray("users");
                    ConferenceSync.saveParticipants(ChatRepository.this, users);
                    postEmptySuccess(callback);
                } else {
                    // The retry repeats the same room and message id and rebuilds the URL, picking
                    // up any versions saved since.
                    handleResponse(response, json, callback, new MessagesRetry(ChatRepository.this, roomId, messageId, callback));
                }
            }
        });
    }

    /**
     * Posts a text message; a roomId or userId of -1 leaves that field out. The version is read
     * from the key for roomId, so with -1 the key ends in -1. A put that throws only prints its
     * trace, and the request still goes out with whatever was set.
     */
    public void sendMessage(final int roomId, final String message, final int userId, final ResultCallback<ChatMessage> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", message);
            if (roomId != -1) {
                json.put("room_id", roomId);
            }
            if (userId != -1) {
                json.put("user_id", userId);
            }
            json.put("version", getConfigInt("CHAT_VERSION" + userKey + roomId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MKApp.Companion.getClass();
        String url = MKApp.instance.getSessionManager().activityUrl + "/chat/message.json" + buildLangQuery();
        Call call = buildJsonPostRequest(url, json);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readBody(response);
                if (response.isSuccessful()) {
                    // The response object is saved as the new message, and any messages array
                    // inside it is saved too. The callback gets the parsed message, or null if
                    // parsing threw.
                    ChatMessage m = saveMessageFromJson(json);
                    handleMessages(json);
                    postSuccess(callback, m);
                } else {
                    handleResponse(response, json, callback, new SendMessageRetry(ChatRepository.this, roomId, message, userId, callback));
                }
            }
        });
    }

    /**
     * Deletes a message through the admin endpoint, built from baseUrl and the session's activity
     * id rather than activityUrl. The local row is removed only after the server confirms.
     */
    public void deleteMessage(final ChatMessage m, final ResultCallback<JSONObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_type", "android");
            json.put("app_version", "1.28.3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MKApp.Companion.getClass();
        String adminUrl = MKApp.instance.getSessionManager().baseUrl;
        MKApp app = MKApp.instance;
        String url = adminUrl + "/api/1/admin/secured/" + app.getSessionManager().activityId + "/chat/" + m.id + "/delete.json" + buildLangQuery();
        Call call = buildJsonPostRequest(url, json);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readBody(response);
                if (response.isSuccessful()) {
                    ChatDbHelper.deleteMessageRow(dbHelper, m);
                    postEmptySuccess(callback);
                } else {
                    handleResponse(response, json, callback, new TaskRunnable(ChatRepository.this, m, callback, 4));
                }
            }
        });
    }

    /**
     * Syncs the chat rooms of the user's groups (syncRooms).
     */
    public Call loadForGroups(final JSONArray groups, final ResultCallback<JSONObject> callback) {
        return syncRooms(groups, callback);
    }

    /**
     * Sends the ids in deletedGroups as a groups array and the stored rooms, participants and tag
     * versions in the path. On success it saves participants and lets ConferenceSync decide
     * whether group changes require a wipe. It then applies the rooms in one transaction, saves
     * tags, and reports the whole response, or null when no rooms came back.
     */
    public Call syncRooms(final JSONArray deletedGroups, final ResultCallback<JSONObject> callback) {
        JSONObject json = new JSONObject();
        if (deletedGroups != null) {
            try {
                JSONArray array = new JSONArray();
                // Each entry must be an object with an id. A non-object entry throws here, and the
                // catch leaves the groups field out entirely; a null deletedGroups sends an empty
                // body object.
                for (int a = 0, size = deletedGroups.length(); a < size; a++) {
                    array.put(deletedGroups.optJSONObject(a).optInt("id"));
                }
                json.put("groups", array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MKApp.Companion.getClass();
        String url = MKApp.instance.getSessionManager().activityUrl + "/chat/" + getConfigInt("CHAT_ROOMS_VERSION" + userKey) + "/" + getConfigInt("PARTICIPANTS_VERSION") + "/" + getConfigInt("TAG_VERSION") + "/rooms-integrated.json" + buildLangQuery();
        Call call = buildJsonPostRequest(url, json);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readBody(response);
                if (response.isSuccessful()) {
                    JSONArray users = json.optJSONArray("users");
                    ConferenceSync.saveParticipants(ChatRepository.this, users);

                    JSONArray array = json.optJSONArray("rooms");

                    MKApp.Companion.getClass();
                    DatabaseHelper groupManager = MKApp.instance.getGroupManager();
                    // Runs even when no rooms came back, but its result is used only inside the
                    // rooms branch below.
                    boolean clearAll = ConferenceSync.clearDataOnGroupChange(context, deletedGroups, json, groupManager);

                    if (!JsonUtils.isEmpty(array)) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        db.beginTransaction();

                        // The wipe runs inside the transaction just begun, before the new rooms
                        // are written, so the response's rooms replace the old list.
                        if (clearAll) {
                            dbHelper.getWritableDatabase().delete("ChatRoom", null, null);
                            clearConfig("CHAT_ROOMS_VERSION" + userKey);
                        }

                        try {
                            VersionHolder ver = new VersionHolder(3);

                            for (int a = 0, len = array.length(); a < len; a++) {
                                JSONObject obj = array.optJSONObject(a);
                                ChatRoom room = parseRoom(obj, ver);
                                // TextUtils.equals accepts a null status; only exactly "d"
                                // deletes.
                                if (TextUtils.equals(room.status, "d")) {
                                    ChatDbHelper.deleteRoom(dbHelper, room);
                                } else {
                                    ChatDbHelper.insertRoom(dbHelper, room);
                                }
                            }
                            db.setTransactionSuccessful();
                            saveConfigInt(ver);

                        } catch (Exception ignore) {
                        } finally {
                            db.endTransaction();
                        }
                    }
                    JSONArray tags = json.optJSONArray("tags");
                    ConferenceSync.saveTags(ChatRepository.this, tags);

                    // An empty or missing rooms array gives null: the live data is not updated,
                    // but the callback still receives null.
                    JSONObject result = JsonUtils.isEmpty(array) ? null : json;
                    if (result != null) {
                        roomsLiveData.postValue(result);
                    }
                    postSuccess(callback, result);
                } else {
                    // The retry repeats syncRooms with the same groups and callback.
                    handleResponse(response, json, callback, () -> syncRooms(deletedGroups, callback));
                }
            }
        });
        return call;
    }

    /**
     * Multipart form of sendMessage. user_id is always sent, even as -1, while room_id is left out
     * for -1, and a null photo sends text only.
     */
    public void uploadPhotoMessage(final File photo, final String message,
                                   final int roomId, final int userId,
                                   final ResultCallback<ChatMessage> callback) {
        MultipartBody.Builder parts = new MultipartBody.Builder();
        parts.setType(MultipartBody.FORM);
        if (roomId != -1) {
            parts.addFormDataPart("room_id", "" + roomId);
        }
        parts.addFormDataPart("message", message);
        parts.addFormDataPart("user_id", "" + userId);
        parts.addFormDataPart("version", "" + getConfigInt("CHAT_VERSION" + userKey + roomId));

        if (photo != null) {
            // The part gets a random .jpeg file name, so the local file name is not sent.
            String fileName = UUID.randomUUID().toString() + ".jpeg";
            MediaType.Companion typeHolder = MediaType.Companion;
            MediaType contentType = null;
            // If the type string fails to parse, contentType stays null and the file part is sent
            // without a content type.
            try {
                contentType = typeHolder.get("image/jpeg");
            } catch (IllegalArgumentException ignore) {
            }
            // The body reads the file when the request is written, so the file must still exist
            // then and for any PhotoUploadRetry.
            RequestBody fileBody = RequestBody.create(photo, contentType);
            parts.addFormDataPart("photo", fileName, fileBody);
        }
        MKApp.Companion.getClass();
        String url = MKApp.instance.getSessionManager().activityUrl + "/chat/message.json" + buildLangQuery();
        Call call = buildMultipartRequest(url, parts);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readBody(response);
                if (response.isSuccessful()) {
                    ChatMessage m = saveMessageFromJson(json);
                    handleMessages(json);
                    postSuccess(callback, m);
                } else {
                    handleResponse(response, json, callback, new PhotoUploadRetry(ChatRepository.this, photo, message, roomId, userId, callback));
                }
            }
        });
    }

    /**
     * Syncs the chat rooms of the given groups before the chat opens (the profile screen's
     * "open chat"): the same request as syncRooms.
     */
    public Call fetch(final JSONArray groups, final ResultCallback<JSONObject> callback) {
        return syncRooms(groups, callback);
    }

    /**
     * syncRooms for groups given as Choice items (UserManager.getGroups): each Choice index is the
     * group id, and only the ids are sent.
     */
    public Call syncRooms(final java.util.List<app.model.Choice> groups, final ResultCallback<JSONObject> callback) {
        // Choices with index 3 and 8 become [{"id":3},{"id":8}], which the JSONArray overload
        // turns back into groups [3, 8].
        JSONArray array = new JSONArray();
        for (app.model.Choice group : groups) {
            JSONObject item = new JSONObject();
            try {
                item.put("id", group.index);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            array.put(item);
        }
        return syncRooms(array, callback);
    }
}
