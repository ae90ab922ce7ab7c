/*
 * Room adapter that deletes WallMessage rows by id; bind fills the single placeholder of the
 * query.
 */
package app.model;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WallMessageDeletionAdapter extends EntityDeletionOrUpdateAdapter<WallMessage> {
    public WallMessageDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, WallMessage item) {
        // Only id is bound, so the object's other fields play no part in which row is deleted.
        statement.bindLong(1, ((WallMessage) item).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `WallMessage` WHERE `id` = ?";
    }
}
