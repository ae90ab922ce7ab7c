package app.model;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ActivityCategoryDeletionAdapter extends EntityDeletionOrUpdateAdapter<ActivityCategory> {
    /**
     * Only id is bound; it fills the single placeholder in createQuery(), so other fields do not affect
     * which row is deleted.
     */
    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, ActivityCategory obj) {
        sqliteStatement.bindLong(1, ((ActivityCategory) obj).id);
    }

    public ActivityCategoryDeletionAdapter(RoomDatabase bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `ActivityCategory` WHERE `id` = ?";
    }
}
