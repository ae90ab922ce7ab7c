/*
 * Supplies the delete statement and binding that ActivityDaoImpl.delete runs for each Activity2 in
 * its array.
 */
package app.model;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ActivityDeletionAdapter extends EntityDeletionOrUpdateAdapter<Activity2> {
    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, Activity2 obj) {
        // Only id is bound, so the passed object's other fields have no effect on which row goes.
        sqliteStatement.bindLong(1, ((Activity2) obj).id);
    }

    public ActivityDeletionAdapter(RoomDatabase bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Activity` WHERE `id` = ?";
    }
}
