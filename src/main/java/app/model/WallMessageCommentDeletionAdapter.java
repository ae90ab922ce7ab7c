/*
 * Supplies the delete statement and bindings that WallMessageCommentDaoImpl.delete runs once for
 * each comment in its array.
 */
package app.model;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WallMessageCommentDeletionAdapter extends EntityDeletionOrUpdateAdapter<WallMessageComment> {
    /**
     * Position 1 fills `id` and position 2 fills `wallId` in createQuery(), so a wrong wallId deletes
     * nothing.
     */
    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, WallMessageComment obj) {
        WallMessageComment wallMessageComment = (WallMessageComment) obj;
        sqliteStatement.bindLong(1, wallMessageComment.id);
        sqliteStatement.bindLong(2, wallMessageComment.wallId);
    }

    public WallMessageCommentDeletionAdapter(RoomDatabase bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String createQuery() {
        // For example, a comment with id 7 and wallId 3 removes row (7, 3) but leaves a row (7,
        // 4).
        return "DELETE FROM `WallMessageComment` WHERE `id` = ? AND `wallId` = ?";
    }
}
