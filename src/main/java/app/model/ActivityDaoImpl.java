/*
 * Reads and writes Activity2 objects in the Activity table through Room. Each read acquires a
 * pooled RoomSQLiteQuery, runs it, copies cursor rows into new Activity2 objects, then closes the
 * cursor and releases the query; every list comes back ordered by start, then position. Each write
 * hands the whole varargs array to one adapter inside a single transaction, so a failing element
 * leaves none of the batch applied. Both adapters are built on the same RoomDatabase, so their
 * statements run inside the transactions opened here.
 */
package app.model;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class ActivityDaoImpl implements ActivityDao {

    /**
     * Shared with both adapters, so the statements they run join the transaction that insert or
     * delete opens on it.
     */
    public final RoomDatabase database;
    public final ActivityInsertionAdapter insertionAdapter;
    public final ActivityDeletionAdapter deletionAdapter;

    /**
     * Both adapters are built once here and reused by every insert and delete call.
     */
    public ActivityDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ActivityInsertionAdapter(database);
        this.deletionAdapter = new ActivityDeletionAdapter(database);
    }

    @Override // app.model.ActivityDao
    public final List<Activity2> getAll() {
        // The SELECT names all fourteen columns in a fixed order, which is why the loop reads them
        // by position 0 to 13 rather than looking names up. ORDER BY start, position puts a row
        // with start 50 before one with start 100, and among rows with start 100 puts position 1
        // before position 2.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `Activity`.`id` AS `id`, `Activity`.`categoryId` AS `categoryId`, `Activity`.`name` AS `name`, `Activity`.`description` AS `description`, `Activity`.`position` AS `position`, `Activity`.`photo` AS `photo`, `Activity`.`video` AS `video`, `Activity`.`start` AS `start`, `Activity`.`end` AS `end`, `Activity`.`canRegister` AS `canRegister`, `Activity`.`amountLimit` AS `amountLimit`, `Activity`.`usedCounter` AS `usedCounter`, `Activity`.`registered` AS `registered`, `Activity`.`hideDates` AS `hideDates` FROM Activity ORDER BY start, position", 0);
        // Room's guard against running this blocking query inside a suspending transaction; it
        // comes before the query, so no cursor is opened if it throws.
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            // getCount() only presizes the list; an empty table gives an empty list rather than
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                Activity2 activity = new Activity2();
                activity.id = query.getInt(0);
                activity.categoryId = query.getInt(1);
                // Each nullable text column is checked with isNull() first, so SQL NULL becomes a
                // Java null.
                if (query.isNull(2)) {
                    activity.name = null;
                } else {
                    activity.name = query.getString(2);
                }
                if (query.isNull(3)) {
                    activity.description = null;
                } else {
                    activity.description = query.getString(3);
                }
                activity.position = query.getInt(4);
                if (query.isNull(5)) {
                    activity.photo = null;
                } else {
                    activity.photo = query.getString(5);
                }
                if (query.isNull(6)) {
                    activity.video = null;
                } else {
                    activity.video = query.getString(6);
                }
                // start and end are copied as plain ints; nothing here converts them to dates.
                activity.start = query.getInt(7);
                activity.end = query.getInt(8);
                // A stored 2 would also read as true; only 0 gives false.
                activity.canRegister = query.getInt(9) != 0;
                activity.amountLimit = query.getInt(10);
                activity.usedCounter = query.getInt(11);
                // registered stays an int, copied as stored; getRegistered filters on it.
                activity.registered = query.getInt(12);
                activity.hideDates = query.getInt(13) != 0;
                arrayList.add(activity);
            }
            // Returning from inside try still runs the finally block before the caller receives
            // the list.
            return arrayList;
        } finally {
            query.close();
            // release() returns the query to Room's shared pool, so acquire must not be used after
            // this.
            acquire.release();
        }
    }

    /**
     * setTransactionSuccessful() runs only if handleMultiple() returns normally; endTransaction() runs whether or not handleMultiple() throws.
     */
    @Override
    public final void delete(Activity2... activityArr) {
        // Checked before beginTransaction(), so a failed check never leaves a transaction open.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // ActivityDeletionAdapter binds only each element's id; an id with no matching row
            // deletes nothing and does not throw. The affected-row count that handleMultiple
            // returns is dropped.
            this.deletionAdapter.handleMultiple(activityArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.model.ActivityDao
    public final List<Activity2> getRegistered() {
        // Same columns and order as getAll, filtered to registered = 1: a row with registered 0 or
        // 2 is left out.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `Activity`.`id` AS `id`, `Activity`.`categoryId` AS `categoryId`, `Activity`.`name` AS `name`, `Activity`.`description` AS `description`, `Activity`.`position` AS `position`, `Activity`.`photo` AS `photo`, `Activity`.`video` AS `video`, `Activity`.`start` AS `start`, `Activity`.`end` AS `end`, `Activity`.`canRegister` AS `canRegister`, `Activity`.`amountLimit` AS `amountLimit`, `Activity`.`usedCounter` AS `usedCounter`, `Activity`.`registered` AS `registered`, `Activity`.`hideDates` AS `hideDates` FROM Activity WHERE registered = 1 ORDER BY start, position", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            ArrayList arrayList = new ArrayList(query.getCount());
            // Row mapping matches getAll, index for index.
            while (query.moveToNext()) {
                Activity2 activity = new Activity2();
                activity.id = query.getInt(0);
                activity.categoryId = query.getInt(1);
                if (query.isNull(2)) {
                    activity.name = null;
                } else {
                    activity.name = query.getString(2);
                }
                if (query.isNull(3)) {
                    activity.description = null;
                } else {
                    activity.description = query.getString(3);
                }
                activity.position = query.getInt(4);
                if (query.isNull(5)) {
                    activity.photo = null;
                } else {
                    activity.photo = query.getString(5);
                }
                if (query.isNull(6)) {
                    activity.video = null;
                } else {
                    activity.video = query.getString(6);
                }
                activity.start = query.getInt(7);
                activity.end = query.getInt(8);
                activity.canRegister = query.getInt(9) != 0;
                activity.amountLimit = query.getInt(10);
                activity.usedCounter = query.getInt(11);
                activity.registered = query.getInt(12);
                activity.hideDates = query.getInt(13) != 0;
                arrayList.add(activity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Activity2 getById(int id) {
        Activity2 activity;
        // There is one placeholder, so the argument count is 1. ORDER BY only decides which row
        // wins if more than one shares the id, since moveToFirst() below takes just the first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM Activity WHERE id = ? ORDER BY start, position", 1);
        // The binding index is 1-based and matches the single ? in the SQL.
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            // SELECT * returns columns in the table's own order, so each index is found by name; a
            // missing column throws here before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "position");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "photo");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "video");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "start");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "end");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "canRegister");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "amountLimit");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "usedCounter");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "registered");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "hideDates");
            // When no row matches, moveToFirst() is false and the method returns null, so callers
            // must check for it.
            if (query.moveToFirst()) {
                activity = new Activity2();
                activity.id = query.getInt(columnIndexOrThrow);
                activity.categoryId = query.getInt(columnIndexOrThrow2);
                if (query.isNull(columnIndexOrThrow3)) {
                    activity.name = null;
                } else {
                    activity.name = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    activity.description = null;
                } else {
                    activity.description = query.getString(columnIndexOrThrow4);
                }
                activity.position = query.getInt(columnIndexOrThrow5);
                if (query.isNull(columnIndexOrThrow6)) {
                    activity.photo = null;
                } else {
                    activity.photo = query.getString(columnIndexOrThrow6);
                }
                if (query.isNull(columnIndexOrThrow7)) {
                    activity.video = null;
                } else {
                    activity.video = query.getString(columnIndexOrThrow7);
                }
                activity.start = query.getInt(columnIndexOrThrow8);
                activity.end = query.getInt(columnIndexOrThrow9);
                // As in getAll, any non-zero stored value maps to true.
                activity.canRegister = query.getInt(columnIndexOrThrow10) != 0;
                activity.amountLimit = query.getInt(columnIndexOrThrow11);
                activity.usedCounter = query.getInt(columnIndexOrThrow12);
                activity.registered = query.getInt(columnIndexOrThrow13);
                activity.hideDates = query.getInt(columnIndexOrThrow14) != 0;
            } else {
                activity = null;
            }
            return activity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Same shape as delete: setTransactionSuccessful() only after insert() returns, endTransaction() always.
     */
    @Override
    public final void insert(Activity2... activityArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // ActivityInsertionAdapter binds and runs INSERT OR REPLACE once per element. An
            // exception on any element skips setTransactionSuccessful(), so earlier elements of
            // the batch are rolled back too.
            this.insertionAdapter.insert(activityArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.model.ActivityDao
    public final List<Activity2> getByCategoryId(int categoryId) {
        // Filters on the bound categoryId and orders like getAll; a category with no activities
        // yields an empty list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM Activity WHERE categoryId = ? ORDER BY start, position", 1);
        // bindLong widens the int argument; index 1 is the single placeholder.
        acquire.bindLong(1, categoryId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            // As in getById, SELECT * forces name lookups, done once before the loop rather than
            // per row.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "position");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "photo");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "video");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "start");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "end");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "canRegister");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "amountLimit");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "usedCounter");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "registered");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "hideDates");
            // Presized from getCount(); no matches gives an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            // moveToNext() starts before the first row, so every matching row, including the
            // first, is read.
            while (query.moveToNext()) {
                Activity2 activity = new Activity2();
                activity.id = query.getInt(columnIndexOrThrow);
                activity.categoryId = query.getInt(columnIndexOrThrow2);
                if (query.isNull(columnIndexOrThrow3)) {
                    activity.name = null;
                } else {
                    activity.name = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    activity.description = null;
                } else {
                    activity.description = query.getString(columnIndexOrThrow4);
                }
                activity.position = query.getInt(columnIndexOrThrow5);
                if (query.isNull(columnIndexOrThrow6)) {
                    activity.photo = null;
                } else {
                    activity.photo = query.getString(columnIndexOrThrow6);
                }
                if (query.isNull(columnIndexOrThrow7)) {
                    activity.video = null;
                } else {
                    activity.video = query.getString(columnIndexOrThrow7);
                }
                activity.start = query.getInt(columnIndexOrThrow8);
                activity.end = query.getInt(columnIndexOrThrow9);
                activity.canRegister = query.getInt(columnIndexOrThrow10) != 0;
                activity.amountLimit = query.getInt(columnIndexOrThrow11);
                activity.usedCounter = query.getInt(columnIndexOrThrow12);
                activity.registered = query.getInt(columnIndexOrThrow13);
                activity.hideDates = query.getInt(columnIndexOrThrow14) != 0;
                arrayList.add(activity);
            }
            return arrayList;
        } finally {
            // Closing in finally releases the cursor and calls release() even if reading a row throws.
            query.close();
            acquire.release();
        }
    }
}
