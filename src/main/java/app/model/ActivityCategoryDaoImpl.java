/*
 * Moves ActivityCategory objects into and out of the ActivityCategory table through Room. Each
 * write passes the whole varargs array to one adapter inside a single transaction, so a batch is
 * kept whole or not at all. Reads copy each cursor row into a new object in position order. The
 * two adapters are built on this class's RoomDatabase, which is how their statements join the
 * transaction opened here.
 */
package app.model;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes ActivityCategory rows; each write wraps one adapter call between beginTransaction() and endTransaction().
 */
public final class ActivityCategoryDaoImpl implements ActivityCategoryDao {

    public final RoomDatabase database;
    public final ActivityCategoryInsertionAdapter insertionAdapter;
    public final ActivityCategoryDeletionAdapter deletionAdapter;

    public ActivityCategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ActivityCategoryInsertionAdapter(database);
        this.deletionAdapter = new ActivityCategoryDeletionAdapter(database);
    }

    /**
     * setTransactionSuccessful() runs only if handleMultiple() returns normally; endTransaction() runs in every case, even when handleMultiple() throws.
     */
    @Override // app.model.ActivityCategoryDao
    public final void delete(ActivityCategory... activityCategoryArr) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // runs before beginTransaction(), so nothing is left open if it fails.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handleMultiple(activityCategoryArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.model.ActivityCategoryDao
    public final void insert(ActivityCategory... activityCategoryArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element is bound by ActivityCategoryInsertionAdapter.bind() and run as INSERT
            // OR REPLACE. An empty array opens and commits a transaction that writes nothing.
            this.insertionAdapter.insert(activityCategoryArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.model.ActivityCategoryDao
    public final List<ActivityCategory> getAll() {
        // There are no placeholders, hence the argument count of 0. The columns are listed in a
        // fixed order, so the loop reads them by index 0 to 3; note is not selected.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `ActivityCategory`.`id` AS `id`, `ActivityCategory`.`name` AS `name`, `ActivityCategory`.`position` AS `position`, `ActivityCategory`.`photo` AS `photo` FROM ActivityCategory ORDER BY position", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            // getCount() only presizes the list; a table with no rows yields an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ActivityCategory activityCategory = new ActivityCategory();
                activityCategory.id = query.getInt(0);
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
            // The cursor is closed and release() called on every exit, including an exception mid-loop.
            query.close();
            acquire.release();
        }
    }
}
