package app.model;

import android.database.Cursor;

import app.player.bundle.a0_2;
import app.player.bundle.y_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes ActivityCategory rows; each write wraps one adapter call between c() and l().
 */
public final class ActivityCategoryDaoImpl implements ActivityCategoryDao {

    public final y_2 database;
    public final ActivityCategoryInsertionAdapter insertionAdapter;
    public final ActivityCategoryDeletionAdapter deletionAdapter;

    public ActivityCategoryDaoImpl(y_2 database) {
        this.database = database;
        this.insertionAdapter = new ActivityCategoryInsertionAdapter(database);
        this.deletionAdapter = new ActivityCategoryDeletionAdapter(database);
    }

    /**
     * p() runs only if f() returns normally; l() runs in every case, even when f() throws.
     */
    @Override // app.model.ActivityCategoryDao
    public final void delete(ActivityCategory... activityCategoryArr) {
        this.database.b();
        this.database.c();
        try {
            this.deletionAdapter.f(activityCategoryArr);
            this.database.p();
        } finally {
            this.database.l();
        }
    }

    @Override // app.model.ActivityCategoryDao
    public final void insert(ActivityCategory... activityCategoryArr) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.g(activityCategoryArr);
            this.database.p();
        } finally {
            this.database.l();
        }
    }

    @Override // app.model.ActivityCategoryDao
    public final List<ActivityCategory> getAll() {
        // Columns are read by position, so indices 0 to 3 must follow this SELECT list; rows come
        // back ordered by position.
        a0_2 acquire = a0_2.y("SELECT `ActivityCategory`.`id` AS `id`, `ActivityCategory`.`name` AS `name`, `ActivityCategory`.`position` AS `position`, `ActivityCategory`.`photo` AS `photo` FROM ActivityCategory ORDER BY position", 0);
        this.database.b();
        Cursor query = this.database.o(acquire);
        try {
            // Pre-sized to the row count; an empty table yields an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ActivityCategory activityCategory = new ActivityCategory();
                activityCategory.id = query.getInt(0);
                // A NULL name or photo is kept as Java null.
                if (query.isNull(1)) {
                    activityCategory.name = null;
                } else {
                    activityCategory.name = query.getString(1);
                }
                activityCategory.position = query.getInt(2);
                if (query.isNull(3)) {
                    activityCategory.photo = null;
                } else {
                    activityCategory.photo = query.getString(3);
                }
                arrayList.add(activityCategory);
            }
            return arrayList;
        } finally {
            // The cursor is closed and A() called on every exit, including an exception mid-loop.
            query.close();
            acquire.A();
        }
    }
}
