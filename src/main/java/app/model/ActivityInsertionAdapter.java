/*
 * Maps one Activity2 onto the fourteen arguments of an insert statement. EntityInsertionAdapter
 * calls bind() for each element ActivityDaoImpl.insert passes and executes the statement from
 * createQuery(). remark has no column here, so it is never written.
 */
package app.model;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ActivityInsertionAdapter extends EntityInsertionAdapter<Activity2> {
    /**
     * Positions 1 to 14 follow the column list in createQuery() in order. Null strings go in as SQL NULL.
     * Booleans go in as 1 or 0, and the reads turn them back with != 0.
     */
    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, Activity2 obj) {
        Activity2 activity = (Activity2) obj;
        sqliteStatement.bindLong(1, activity.id);
        sqliteStatement.bindLong(2, activity.categoryId);
        String str = activity.name;
        if (str == null) {
            sqliteStatement.bindNull(3);
        } else {
            sqliteStatement.bindString(3, str);
        }
        String str2 = activity.description;
        if (str2 == null) {
            sqliteStatement.bindNull(4);
        } else {
            sqliteStatement.bindString(4, str2);
        }
        sqliteStatement.bindLong(5, activity.position);
        String str3 = activity.photo;
        if (str3 == null) {
            sqliteStatement.bindNull(6);
        } else {
            sqliteStatement.bindString(6, str3);
        }
        String str4 = activity.video;
        if (str4 == null) {
            sqliteStatement.bindNull(7);
        } else {
            sqliteStatement.bindString(7, str4);
        }
        sqliteStatement.bindLong(8, activity.start);
        sqliteStatement.bindLong(9, activity.end);
        sqliteStatement.bindLong(10, activity.canRegister ? 1 : 0);
        sqliteStatement.bindLong(11, activity.amountLimit);
        sqliteStatement.bindLong(12, activity.usedCounter);
        // registered is written as its int value, and getRegistered returns the row only when that
        // value is exactly 1.
        sqliteStatement.bindLong(13, activity.registered);
        sqliteStatement.bindLong(14, activity.hideDates ? 1 : 0);
    }

    public ActivityInsertionAdapter(RoomDatabase bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE turns a conflict on a key or unique column into a replacement of the old row
        // instead of an error, so re-inserting a fetched Activity2 updates it. The column list
        // order must stay in step with the bind positions above.
        return "INSERT OR REPLACE INTO `Activity` (`id`,`categoryId`,`name`,`description`,`position`,`photo`,`video`,`start`,`end`,`canRegister`,`amountLimit`,`usedCounter`,`registered`,`hideDates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
