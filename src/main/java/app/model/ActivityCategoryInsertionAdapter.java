/*
 * Turns an ActivityCategory into the bound arguments of one insert statement.
 * EntityInsertionAdapter calls bind() once per element that ActivityCategoryDaoImpl.insert passes
 * in, then runs the statement from createQuery().
 */
package app.model;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ActivityCategoryInsertionAdapter extends EntityInsertionAdapter<ActivityCategory> {
    /**
     * Positions 1 to 4 match the column list in createQuery(); a null name or photo goes in as SQL NULL.
     */
    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, ActivityCategory obj) {
        ActivityCategory activityCategory = (ActivityCategory) obj;
        sqliteStatement.bindLong(1, activityCategory.id);
        String str = activityCategory.name;
        if (str == null) {
            sqliteStatement.bindNull(2);
        } else {
            sqliteStatement.bindString(2, str);
        }
        sqliteStatement.bindLong(3, activityCategory.position);
        String str2 = activityCategory.photo;
        if (str2 == null) {
            sqliteStatement.bindNull(4);
        } else {
            sqliteStatement.bindString(4, str2);
        }
    }

    public ActivityCategoryInsertionAdapter(RoomDatabase bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing one on a key or unique column
        // replace it instead of failing, so inserting a fetched category again updates it. note
        // has no column here.
        return "INSERT OR REPLACE INTO `ActivityCategory` (`id`,`name`,`position`,`photo`) VALUES (?,?,?,?)";
    }
}
