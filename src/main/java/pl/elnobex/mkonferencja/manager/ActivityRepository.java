/*
 * Keeps one event's activities and activity categories in a Room database and syncs them with the
 * server. fetchActivities and registerActivity send requests through the ApiClient base class. On
 * success, both pass the JSON body to storeActivitiesResponse, which writes or deletes rows, saves
 * the highest version seen per list and marks the user's registrations. The saved versions go into
 * the next fetch URL, so each fetch depends on what earlier responses stored. The getters read
 * straight from the DAOs.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.account.ResultCallback;
import versioning.VersionHolder;
import app.model.Activity2;
import app.model.ActivityCategory;
import androidx.sqlite.db.SupportSQLiteDatabase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tasks.PostRunnable;

import pl.elnobex.mkonferencja.MKApp;

public final class ActivityRepository extends ApiClient {

    /**
     * One database per event, built in the constructor and used for every read and write here.
     */
    public final ActivityDatabase database;
    /**
     * Forms part of the database file name.
     */
    public final String eventId;

    public ActivityRepository(Context context, String eventId) {
        super(context);

        this.eventId = eventId;

        // Existing rows get hideDates 0 from the column default. ACTIVITY_VERSION is cleared, so
        // the next fetch no longer sends the activity version saved before the upgrade.
        Migration MIGRATION_1_2 = new Migration(1, 2) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                ActivityRepository.this.clearConfig("ACTIVITY_VERSION");
                SupportSQLiteDatabase db = database;
                db.execSQL("ALTER TABLE Activity ADD COLUMN hideDates INTEGER NOT NULL DEFAULT 0");
            }
        };

        // The file name is "activity_" plus the event id; for example, event "17" gives
        // "activity_17", so each event keeps its own tables.
        RoomDatabase.Builder<ActivityDatabase> builder = Room.databaseBuilder(context, ActivityDatabase.class, "activity_" + eventId);
        Migration[] migrations = new Migration[]{MIGRATION_1_2};
        // addMigrations records each migration's start and end versions before registering it.
        builder.addMigrations(migrations);
        // build() doesn't open the file; the migration runs when the database is first accessed.
        this.database = (ActivityDatabase) builder.build();

    }

    /**
     * Each of the three arrays is optional, and a missing or non-array key skips that part.
     * Objects without "id" are ignored. A status of "d" puts the row in the delete batch; any
     * other status puts it in the insert batch. The version is saved first, then inserts run, then
     * deletes.
     */
    public static void storeActivitiesResponse(ActivityRepository manager, JSONObject response) {
        JSONArray activitiesRaw = response.optJSONArray("activities");

        if (activitiesRaw != null) {

            final ArrayList<Activity2> activities = new ArrayList<>();
            final ArrayList<Activity2> activitiesDeleted = new ArrayList<>();
            // Keeps the highest version among the objects; for example, versions 3, 8 and 5 leave
            // 8.
            final VersionHolder versionHolder = new VersionHolder(3);

            for (int i = 0; i < activitiesRaw.length(); i++) {
                JSONObject activityRaw = activitiesRaw.optJSONObject(i);

                Activity2 activity = null;

                if (activityRaw.has("id")) {
                    activity = new Activity2();
                    activity.setId(activityRaw.optInt("id"));
                    activity.setCategoryId(activityRaw.optInt("activity_category_id"));
                    activity.setName(talrolia.JsonUtils.getString(activityRaw, "name"));
                    activity.setDescription(talrolia.JsonUtils.getString(activityRaw, "description"));
                    activity.setPhoto(talrolia.JsonUtils.getString(activityRaw, "photo"));
                    activity.setVideo(talrolia.JsonUtils.getString(activityRaw, "video"));
                    activity.setPosition(activityRaw.optInt("position"));
                    activity.setStart(activityRaw.optInt("start"));
                    activity.setEnd(activityRaw.optInt("end"));
                    activity.setCanRegister(activityRaw.optBoolean("can_register"));
                    activity.setHideDates(activityRaw.optBoolean("hideDates"));
                    activity.setAmountLimit(activityRaw.optInt("amountLimit"));
                    activity.setUsedCounter(activityRaw.optInt("usedCounter"));
                    activity.setRemark(talrolia.JsonUtils.getString(activityRaw, "status"));

                    int version = activityRaw.optInt("version");

                    if (versionHolder.version < version) {
                        versionHolder.version = version;
                    }

                    // The key is set only inside the id branch, so when no object has an id the
                    // holder keeps whatever key its constructor gave.
                    versionHolder.key = "ACTIVITY_VERSION";
                }

                if (activity != null) {
                    if (TextUtils.equals(activity.getRemark(), "d")) {
                        activitiesDeleted.add(activity);
                    } else {
                        activities.add(activity);
                    }
                }
            }
            // Saved even when the array is empty, and before any row is written.
            manager.saveConfigInt(versionHolder);
            // Each batch is written in one DAO call; toArray(new Activity2[0]) returns a typed
            // array of exactly the list's size.
            manager.database.activityDao().insert((Activity2[]) activities.toArray(new Activity2[0]));
            manager.database.activityDao().delete((Activity2[]) activitiesDeleted.toArray(new Activity2[0]));

        }

        // Categories follow the same rules. Their version is saved under
        // ACTIVITY_CATEGORY_VERSION, and "status" is read into the note field.
        JSONArray activitiesCatsRaw = response.optJSONArray("activity_categories");

        if (activitiesCatsRaw != null) {
            final ArrayList<ActivityCategory> activitiesCategories = new ArrayList<>();
            final ArrayList<ActivityCategory> activitiesCategoriesDeleted = new ArrayList<>();

            final VersionHolder versionHolder = new VersionHolder(3);

            for (int i = 0; i < activitiesCatsRaw.length(); i++) {
                JSONObject activityCatRaw = activitiesCatsRaw.optJSONObject(i);

                ActivityCategory category = null;

                if (activityCatRaw.has("id")) {
                    category = new ActivityCategory();
                    category.setId(activityCatRaw.optInt("id"));
                    category.setName(talrolia.JsonUtils.getString(activityCatRaw, "name"));
                    category.setPhoto(talrolia.JsonUtils.getString(activityCatRaw, "photo"));
                    category.setPosition(activityCatRaw.optInt("position"));
                    category.setNote(talrolia.JsonUtils.getString(activityCatRaw, "status"));

                    int version = activityCatRaw.optInt("version");

                    if (versionHolder.version < version) {
                        versionHolder.version = version;
                    }

                    versionHolder.key = "ACTIVITY_CATEGORY_VERSION";
                }

                if (category != null) {
                    if (TextUtils.equals(category.getNote(), "d")) {
                        activitiesCategoriesDeleted.add(category);
                    } else {
                        activitiesCategories.add(category);
                    }
                }
            }
            manager.saveConfigInt(versionHolder);
            manager.database.categoryDao().insert((ActivityCategory[]) activitiesCategories.toArray(new ActivityCategory[0]));
            manager.database.categoryDao().delete(activitiesCategoriesDeleted.toArray(new ActivityCategory[0]));
        }

        // Entries are bare activity ids, and each matching row gets registered = 1. An id with no
        // row changes nothing, and this method never sets the flag back to 0.
        JSONArray userActivitiesRaw = response.optJSONArray("my_activities");

        if (userActivitiesRaw != null) {
            for (int i = 0; i < userActivitiesRaw.length(); i++) {
                // optInt gives 0 for an entry that isn't a number.
                int id = userActivitiesRaw.optInt(i);

                // The writable database is fetched again for each id; each update is its own
                // statement, with no shared transaction.
                SupportSQLiteDatabase db = manager.database.getOpenHelper().getWritableDatabase();

                ContentValues values = new ContentValues();

                values.put("registered", 1);

                db.update("Activity", 4, values, "id = ?", new String[]{id + ""});
            }

        }
    }

    // Fetch activities and categories newer than the stored versions.
    public final Call fetchActivities(final ResultCallback<JSONObject> callback) {

        // The URL carries the stored category version, then the activity version. For example, an
        // activityUrl of ".../api/1/abc" with versions 2 and 5 gives
        // ".../api/1/abc/2/5/activities-integrated.json", followed by the language query.
        StringBuilder builder = new StringBuilder();
        builder.append(MKApp.instance.getSessionManager().activityUrl);
        builder.append('/');
        builder.append(getConfigInt("ACTIVITY_CATEGORY_VERSION"));
        builder.append('/');
        builder.append(getConfigInt("ACTIVITY_VERSION"));
        builder.append("/activities-integrated.json");
        builder.append(this.buildLangQuery());

        String url = builder.toString();

        Call call = this.buildGetRequest(url);

        final Callback listener = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = ActivityRepository.this.readBody(response);

                if (response.isSuccessful()) {
                    // The response is stored before success is posted, so the callback already
                    // finds the new rows in the database.
                    ActivityRepository.storeActivitiesResponse(ActivityRepository.this, json);
                    ActivityRepository.this.postSuccess(callback, json);
                } else {
                    // Any non-success status goes to handleResponse, with a PostRunnable built on
                    // this repository and the callback.
                    ActivityRepository.this.handleResponse(response, json, callback, new PostRunnable(ActivityRepository.this, callback, 4));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ActivityRepository.this.notifyError(callback);
            }
        };

        // The request is enqueued asynchronously, and the Call is returned so the caller can
        // cancel it.
        call.enqueue(listener);
        return call;

    }

    /**
     * Posts one activity id to the secured user URL. A successful body goes through
     * storeActivitiesResponse, so a returned my_activities list marks the registration locally.
     */
    public final void registerActivity(int id, final ResultCallback<? super JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().userActivityUrl + "/activity/register.json" + this.buildLangQuery();

        JSONObject params = new JSONObject();

        // The array is sent as its JSON text: id 12 gives "activities": "[12]", not a nested
        // array.
        JSONArray activities = new JSONArray(); activities.put(id);

        try {
            params.put("activities", activities.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call call = this.buildJsonPostRequest(url, params);

        final int finalId = id;

        final Callback listener = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = ActivityRepository.this.readBody(response);

                if (response.isSuccessful()) {
                    ActivityRepository.storeActivitiesResponse(ActivityRepository.this, json);
                    ActivityRepository.this.postSuccess(callback, json);
                } else {
                    // A DeferredCall of kind 0 calls registerActivity again with the same id and
                    // callback when it runs.
                    ActivityRepository.this.handleResponse(response, json, callback, new DeferredCall(ActivityRepository.this, finalId, callback, 0));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ActivityRepository.this.notifyError(callback);
            }
        };

        // Unlike fetchActivities, this method doesn't return the Call.
        call.enqueue(listener);
    }


    public final ArrayList<Activity2> getAllActivities() {
        // The cast expects the DAO to return an ArrayList.
        return (ArrayList<Activity2>) this.database.activityDao().getAll();
    }

    /** Same as getAllActivities. */
    public final ArrayList<Activity2> getActivities() {
        return getAllActivities();
    }

    public final ArrayList<Activity2> getActivitiesForCategory(int categoryId) {
        return (ArrayList<Activity2>) this.database.activityDao().getByCategoryId(categoryId);
    }

    public final Activity2 getActivityById(int id) {
        return this.database.activityDao().getById(id);
    }

    public final ArrayList<ActivityCategory> getCategories() {
        return (ArrayList<ActivityCategory>) this.database.categoryDao().getAll();
    }

    public final ArrayList<Activity2> getActivitiesSnapshot() {
        // Reads the DAO's getRegistered query and casts it the same way.
        return (ArrayList<Activity2>) database.activityDao().getRegistered();
    }

}
