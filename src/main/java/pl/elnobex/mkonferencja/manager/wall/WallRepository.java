/*
 * Keeps a local Room copy of a conference wall in step with a server and sends wall actions over
 * OkHttp. Fetch calls put the stored WALL_VERSION, PARTICIPANTS_VERSION, TAG_VERSION and per-entry
 * WALL_COMMENTS_VERSION numbers into the request path. Their responses pass through applyWallJson
 * or applyEntryJson, which build rows with parseEntry, write inserts and deletes in a transaction
 * and save the highest version seen through saveConfigInt. getEntries, getEntry and getComments
 * read only the local database. Every network call is enqueued asynchronously, and on a
 * non-success response it is handed to handleResponse together with a Runnable (a lambda or a
 * Wall*Task) that repeats the same call.
 */
package pl.elnobex.mkonferencja.manager.wall;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;


import app.account.ResultCallback;

import app.model.WallMessage;
import app.model.WallMessageComment;

import versioning.VersionHolder;

import talrolia.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

public final class WallRepository extends ApiClient {

    /**
     * Appended to "wall_" to name the database file, so each distinct suffix gets its own separate
     * wall store.
     */
    public final String databaseSuffix;

    public final WallDatabase database;

    /**
     * The database is built here but Room opens it lazily, so the first DAO call does the actual
     * file work.
     */
    public WallRepository(final Context context, final String databaseSuffix) {
        super(context);

        this.databaseSuffix = databaseSuffix;

        // Prepare database
        database = Room.databaseBuilder(this.context, WallDatabase.class, "wall_" + databaseSuffix)
                .fallbackToDestructiveMigration()
                .build();
    }

    /**
     * Applies a wall list response. Entries are split into active rows (inserted) and rows with
     * status "d" (deleted), written together with the new WALL_VERSION, and then liked ids, tags
     * and participants are stored. Returns true only when the response carried wall entries;
     * likes, tags and users are processed either way.
     */
    public boolean applyWallJson(final JSONObject source) {
        final JSONArray entries = source.optJSONArray("wall_entries");
        if (!JsonUtils.isEmpty(entries)) {
            final ArrayList<WallMessage> active = new ArrayList<>();
            final ArrayList<WallMessage> deleted = new ArrayList<>();
            // Collects the highest "version" across all parsed entries. For example, entries with
            // versions 5, 9 and 7 leave version at 9 unless it already held more.
            final VersionHolder versionHolder = new VersionHolder(3);

            for (int i = 0; i < entries.length(); i++) {
                // parseEntry returns null for objects without an "id", and those are dropped from
                // both lists.
                final WallMessage item = parseEntry(entries.optJSONObject(i), versionHolder);
                if (item != null) {
                    if (TextUtils.equals(item.status, "d")) {
                        deleted.add(item);
                    } else {
                        active.add(item);
                    }
                }
            }

            // One retry of the whole transaction; if the second attempt also throws, the error is
            // swallowed and the method still goes on to likes, tags and users and returns true.
            try {
                runInTransaction(versionHolder, active, deleted);
            } catch (final Exception ex) {
                // retry
                try {
                    runInTransaction(versionHolder, active, deleted);
                } catch (final Exception ignored) {
                }
            }
        }

        // Process likes
        final JSONArray likes = source.optJSONArray("liked");
        if (!JsonUtils.isEmpty(likes)) {
            for (int i = 0; i < likes.length(); i++) {
                final int id = likes.optInt(i);
                // Each liked id sets liked = 1 on the row with that id; an id with no stored row
                // changes nothing.
                final SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
                final ContentValues values = new ContentValues();
                values.put("liked", 1);
                db.update("WallMessage", 4, values, "id = ?", new String[]{String.valueOf(id)});
            }
        }

        // Process tags
        ConferenceSync.saveTags(this, source.optJSONArray("tags"));

        // Process participants
        ConferenceSync.saveParticipants(this, source.optJSONArray("users"));

        return !JsonUtils.isEmpty(entries);
    }

    /**
     * Inserts active entries, deletes the deleted ones and saves the version inside one
     * transaction. Because saveConfigInt runs last, an insert or delete that throws skips it, and
     * the missing setTransactionSuccessful makes endTransaction roll the row changes back.
     */
    public final void runInTransaction(final VersionHolder versionHolder, final ArrayList<WallMessage> active, final ArrayList<WallMessage> deleted) {
        final RoomDatabase db = database;
        final Runnable transactionTask = () -> {
            database.getWallDao().insert(active.toArray(new WallMessage[0]));
            database.getWallDao().delete(deleted.toArray(new WallMessage[0]));
            saveConfigInt(versionHolder);
        };
        db.beginTransaction();
        try {
            transactionTask.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Applies a single-entry response for entryId: the entry itself, with the top-level "liked"
     * flag copied onto it, and then its comments. Errors while storing the entry are swallowed, so
     * the comments are still processed.
     */
    public void applyEntryJson(final int entryId, final JSONObject source) {
        final boolean liked = source.optBoolean("liked");

        // Parse the entry
        final JSONObject sourceEntry = source.optJSONObject("wall_entry");
        if (sourceEntry != null) {
            final WallMessage entry = parseEntry(sourceEntry, new VersionHolder(3));
            if (entry != null) {
                entry.liked = liked;

                try {
                    // A status of "d" means the server reports the entry as removed, so the local
                    // row is deleted instead of upserted.
                    if (TextUtils.equals(entry.status, "d")) {
                        database.getWallDao().delete(entry);
                    } else {
                        database.getWallDao().insert(entry);
                    }
                } catch (final Exception ignored) {
                }
            }
        }

        // Process comments
        final JSONArray comments = source.optJSONArray("comments");
        // A present but empty comments array still opens and commits a transaction that inserts
        // and deletes nothing.
        if (comments != null) {
            final ArrayList<WallMessageComment> activeComments = new ArrayList<>();
            final ArrayList<WallMessageComment> deletedComments = new ArrayList<>();
            final VersionHolder commentsVersionHolder = new VersionHolder(3);

            for (int j = 0; j < comments.length(); j++) {
                final JSONObject c = comments.optJSONObject(j);

                final WallMessageComment comment;
                // Comments without an "id" are skipped.
                if (!c.has("id")) {
                    comment = null;
                } else {
                    comment = new WallMessageComment();
                    comment.id = c.optInt("id");
                    comment.text = JsonUtils.optString(c, "content");
                    comment.wallId = c.optInt("wall_entry_id");
                    comment.createdBy = c.optInt("createdBy");
                    comment.updatedAt = c.optInt("createdAt");
                    // The comment's "status" value is kept in authorName, and that field is what
                    // the "d" check below uses to tell deleted comments apart.
                    comment.authorName = JsonUtils.optString(c, "status");

                    final int version = c.optInt("version");
                    if (commentsVersionHolder.version < version) {
                        commentsVersionHolder.version = version;
                    }
                    // The key is built from the JSON wall_entry_id, read before wallId is replaced
                    // by entryId below. It matches the WALL_COMMENTS_VERSION key fetchWallEntry
                    // and postComment read for that entry.
                    commentsVersionHolder.key = "WALL_COMMENTS_VERSION" + comment.wallId;
                }

                if (comment != null) {
                    // Every stored comment is tied to the requested entry id, whatever
                    // wall_entry_id the JSON held.
                    comment.wallId = entryId;
                    if (TextUtils.equals(comment.authorName, "d")) {
                        deletedComments.add(comment);
                    } else {
                        activeComments.add(comment);
                    }
                }
            }

            // Save in database
            final RoomDatabase db = database;
            // Comment inserts, deletes and the comments version are committed together; an
            // exception before setTransactionSuccessful rolls the row changes back and propagates
            // to the caller.
            db.beginTransaction();
            try {
                database.getCommentDao().insert(activeComments.toArray(new WallMessageComment[0]));
                database.getCommentDao().delete(deletedComments.toArray(new WallMessageComment[0]));

                saveConfigInt(commentsVersionHolder);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        if ((sourceEntry == null || sourceEntry.length() <= 0) && comments != null) {
            comments.length();
        }
    }

    /**
     * Requests the wall list with the stored versions in the path, e.g. WALL_VERSION 12,
     * PARTICIPANTS_VERSION 4 and TAG_VERSION 2 give ".../wall/12/4/2/list-integrated.json" plus
     * the language query. The returned Call lets the caller cancel it.
     */
    public final Call fetchWallList(final ResultCallback<JSONObject> callback) {
        final Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/wall/" +
                getConfigInt("WALL_VERSION") + "/" +
                getConfigInt("PARTICIPANTS_VERSION") + "/" +
                getConfigInt("TAG_VERSION") + "/" +
                "list-integrated.json" + buildLangQuery());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    // The callback receives the full response only when applyWallJson found
                    // entries; otherwise it receives null.
                    final JSONObject result = !applyWallJson(source) ? null : source;
                    postSuccess(callback, result);
                } else {
                    // The lambda re-enters fetchWallList, so a repeat reads the config versions
                    // again and uses whatever the earlier response saved.
                    handleResponse(response, source, callback, () -> fetchWallList(callback));
                }
            }
        });

        return call;
    }

    /**
     * type is the sort order chosen on the wall: 0 newest, 1 last updated, 2 most commented, any
     * other value most liked. The search text is lowercased and wrapped for LIKE, so "Java"
     * becomes "%%java%%". A doubled % matches the same as a single one.
     */
    public final ArrayList<WallMessage> getEntries(final int type, final String search) {
        String filter = "%%" + search + "%%";
        filter = filter.toLowerCase();

        if (type == 0) {
            return (ArrayList<WallMessage>) database.getWallDao().getByDate(filter);
        } else if (type == 1) {
            return (ArrayList<WallMessage>) database.getWallDao().getByCategory(filter);
        } else if (type == 2) {
            return (ArrayList<WallMessage>) database.getWallDao().getByName(filter);
        } else {
            return (ArrayList<WallMessage>) database.getWallDao().getByStatus(filter);
        }
    }

    /**
     * Fetches one entry with its comments. The callback is held only weakly, so the pending call
     * does not keep it alive; once collected, get() yields null and that null is what notifyError
     * or postSuccess receive.
     */
    public final Call fetchWallEntry(final int entryId, final ResultCallback<WallMessage> callback) {
        final WeakReference<ResultCallback<WallMessage>> callbackRef = new WeakReference<>(callback);
        final Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/wall/" +
                entryId + "/" +
                getConfigInt("WALL_VERSION") + "/" +
                getConfigInt("WALL_COMMENTS_VERSION" + entryId) + "/" +
                getConfigInt("PARTICIPANTS_VERSION") + "/" +
                getConfigInt("TAG_VERSION") + "/" +
                "get-integrated.json" + buildLangQuery());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callbackRef.get());
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    applyEntryJson(entryId, source);
                    // The result is read back from the database after applying the response rather
                    // than taken from the JSON, so an entry deleted with status "d" or never
                    // stored yields null.
                    final WallMessage result = getEntry(entryId);
                    if (result != null) {
                        // Attaches the author's participant record looked up by createdBy; skipped
                        // when no row was found.
                        result.participant = DatabaseHelper.getParticipant(context, result.createdBy);
                    }
                    postSuccess(callbackRef.get(), result);
                } else {
                    handleResponse(response, source, callbackRef.get(), new WallEntryLoader(WallRepository.this, entryId, callbackRef));
                }
            }
        });

        return call;
    }

    public final WallMessage getEntry(final int entryId) {
        return database.getWallDao().getById(entryId);
    }

    /**
     * Comments come only from the local table, so fetchWallEntry or postComment must have stored
     * them first.
     */
    public final ArrayList<WallMessageComment> getComments(final int entryId) {
        return (ArrayList<WallMessageComment>) database.getCommentDao().getByWallId(entryId);
    }

    /**
     * Upserts the entry as given, the same insert setLike uses to store a changed liked flag.
     */
    public final void updateEntry(final WallMessage message) {
        database.getWallDao().insert(message);
    }

    /**
     * Sends a like or unlike for the entry. Only after a successful response is entry.liked
     * changed and the row rewritten; likesCount is left as it was.
     */
    public final void setLike(final WallMessage entry, final boolean like, final ResultCallback<? super JSONObject> callback) {
        // Send request
        final JSONObject body = new JSONObject();
        try {
            body.put("like", like);
            body.put("device_type", "android");
            body.put("app_version", "1.28.3");
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        final Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/wall/" +
                entry.id + "/like.json" + buildLangQuery(), body);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    entry.liked = like;
                    database.getWallDao().insert(entry);
                    postEmptySuccess(callback);
                } else {
                    handleResponse(response, source, callback, new WallLikeTask(WallRepository.this, entry, like, callback));
                }
            }
        });
    }

    /**
     * Reports an entry. comment must be non-null because trim is called on it; a blank reason
     * omits "message", and a messageId of 0 or less omits "comment", so e.g. ("  ", 0) sends an
     * empty JSON object.
     */
    public final void reportEntry(final WallMessage entry, final String comment, final int messageId, final ResultCallback<JSONObject> callback) {
        final JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(comment.trim())) {
                object.put("message", comment.trim());
            }
            if (messageId > 0) {
                object.put("comment", messageId);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        final Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/wall/" +
                entry.id + "/report.json" + buildLangQuery(), object);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    postEmptySuccess(callback);
                } else {
                    handleResponse(response, source, callback, new WallReportTask(WallRepository.this, entry, comment, messageId, callback));
                }
            }
        });
    }

    /** Same as postEntry. */
    public final void sendPost(final File photoFile, final File videoFile, final String message, final ResultCallback<JSONObject> callback) {
        postEntry(photoFile, videoFile, message, callback);
    }

    /**
     * Posts a new wall entry as a multipart form with the current wall, participants and tags
     * versions, the message text and an optional photo and video. A successful response is fed
     * through applyWallJson, the same path as a wall list response.
     */
    public final void postEntry(final File photoFile, final File videoFile, final String message, final ResultCallback<JSONObject> callback) {

        final MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);

        body.addFormDataPart("device_type", "android");
        body.addFormDataPart("app_version", "1.28.3");
        body.addFormDataPart("version", getConfigInt("WALL_VERSION") + "");
        body.addFormDataPart("participantsVersion", getConfigInt("PARTICIPANTS_VERSION") + "");
        body.addFormDataPart("tagsVersion", getConfigInt("TAG_VERSION") + "");

        try {
            body.addFormDataPart("message", message);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        if (photoFile != null) {
            // Each upload is named with a random UUID, so the part name never carries the local
            // file name.
            final String photoFilename = UUID.randomUUID().toString() + ".jpeg";
            body.addFormDataPart("photo", photoFilename, RequestBody.create(MediaType.parse("image/jpeg"), photoFile));
        }

        if (videoFile != null) {
            final long size = videoFile.length();
            final String videoFilename = UUID.randomUUID().toString() + ".mp4";
            body.addFormDataPart("video", videoFilename, RequestBody.create(MediaType.parse("video/mp4"), videoFile));
        }

        final Call call = buildMultipartRequest(MKApp.instance.getSessionManager().activityUrl + "/wall/post.json" + buildLangQuery(), body);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    applyWallJson(source);
                    postSuccess(callback, source);
                } else {
                    // The retry task keeps the same File objects, so the files must still exist
                    // when it runs.
                    handleResponse(response, source, callback, new WallPostTask(WallRepository.this, photoFile, videoFile, message, callback));
                }
            }
        });
    }

    /**
     * Posts a comment and sends the entry's stored comments version. A successful response is
     * applied with applyEntryJson for entryId, so the stored comments and their version come from
     * the server's answer.
     */
    public final void postComment(final int entryId, final String message, final ResultCallback<JSONObject> callback) {
        final JSONObject object = new JSONObject();
        try {
            object.put("message", message);
            object.put("device_type", "android");
            object.put("app_version", "1.28.3");
            object.put("comments_version", getConfigInt("WALL_COMMENTS_VERSION" + entryId));
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        final Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/wall/" + entryId + "/comment.json" + buildLangQuery(), object);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    applyEntryJson(entryId, source);
                    postEmptySuccess(callback);
                } else {
                    handleResponse(response, source, callback, () -> postComment(entryId, message, callback));
                }
            }
        });
    }

    /**
     * Deletes a comment through the admin path built from baseUrl and activityId. On success only
     * the callback is notified; no local comment row is removed here.
     */
    public final void deleteComment(final int commentId, final ResultCallback<JSONObject> callback) {
        final JSONObject object = new JSONObject();
        try {
            object.put("device_type", "android");
            object.put("app_version", "1.28.3");
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        final Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().baseUrl + "/api/1/admin/secured/" + MKApp.instance.getSessionManager().activityId + "/wall-comment/" + commentId + "/delete.json" + buildLangQuery(), object);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    postEmptySuccess(callback);
                } else {
                    handleResponse(response, source, callback, () -> deleteComment(commentId, callback));
                }
            }
        });
    }

    /**
     * Deletes the user's own entry. The local row is removed only after the server accepts, and
     * then the same message object is passed to the callback.
     */
    public final void deleteEntry(final WallMessage message, final ResultCallback<WallMessage> callback) {
        final JSONObject object = new JSONObject();
        try {
            object.put("device_type", "android");
            object.put("app_version", "1.28.3");
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        final Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/wall/" + message.id + "/delete.json" + buildLangQuery(), object);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    database.getWallDao().delete(message);
                    postSuccess(callback, message);
                } else {
                    handleResponse(response, source, callback, () -> deleteEntry(message, callback));
                }
            }
        });
    }

    /**
     * Same flow as deleteEntry but through the admin wall-entry path built from baseUrl and
     * activityId.
     */
    public final void deleteEntryAdmin(final WallMessage message, final ResultCallback<WallMessage> callback) {
        final JSONObject object = new JSONObject();
        try {
            object.put("device_type", "android");
            object.put("app_version", "1.28.3");
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        final Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().baseUrl + "/api/1/admin/secured/" + MKApp.instance.getSessionManager().activityId + "/wall-entry/" + message.id + "/delete.json" + buildLangQuery(), object);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyError(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject source = readBody(response);
                if (response.isSuccessful()) {
                    database.getWallDao().delete(message);
                    postSuccess(callback, message);
                } else {
                    handleResponse(response, source, callback, () -> deleteEntryAdmin(message, callback));
                }
            }
        });
    }

    /**
     * Builds a WallMessage from one entry object, or returns null when it has no "id". Missing
     * numeric fields become 0 through optInt, and usersLiked holds the raw JSON array text or ""
     * when absent.
     */
    public final WallMessage parseEntry(final JSONObject object, final VersionHolder versionHolder) {
        if (!object.has("id")) {
            return null;
        }

        final WallMessage message = new WallMessage();
        message.id = object.optInt("id");
        message.text = JsonUtils.optString(object, "content");
        message.photo = JsonUtils.optString(object, "photo");
        message.video = JsonUtils.optString(object, "video");
        message.commentsCount = object.optInt("comments_count");
        message.likesCount = object.optInt("likes_count");
        message.createdBy = object.optInt("createdBy");
        message.updatedAt = object.optInt("updatedAt");
        message.createdAt = object.optInt("createdAt");
        message.status = JsonUtils.optString(object, "status");
        final JSONArray usersLiked = object.optJSONArray("users_liked");
        message.usersLiked = usersLiked != null ? usersLiked.toString() : "";

        // Check version
        final int version = object.optInt("version");
        // Only raises the holder's version, so after a batch it holds the largest version seen.
        if (versionHolder.version < version) {
            versionHolder.version = version;
        }

        // Set on every parsed entry, so a holder that saw at least one entry is saved under
        // WALL_VERSION.
        versionHolder.key = "WALL_VERSION";
        return message;
    }

    /** Holder a retried comment post (IntStringRunnable) runs through: posts it again with postToWall. */
    public static final class PostCallback {
        public final WallRepository outer;

        public PostCallback(final WallRepository outer) {
            this.outer = outer;
        }
    }

    /** Holder a failed wall call (DispatchTask) is reported through: handleError. */
    public static final class WallCallback {
        public final WallRepository outer;

        public WallCallback(final WallRepository outer) {
            this.outer = outer;
        }
    }

    /** Posts text as a comment on entry entryId (the retry form of postComment). */
    public final void postToWall(final int entryId, final String text, final ResultCallback<JSONObject> callback) {
        postComment(entryId, text, callback);
    }

    /**
     * Routes a failure to notifyError for the given callback.
     */
    public final void handleError(final ResultCallback<?> callback) {
        notifyError(callback);
    }
}
