/*
 * Maps one WallMessageComment onto the five arguments of an insert statement.
 * EntityInsertionAdapter calls bind() for each element WallMessageCommentDaoImpl.insert passes and
 * runs the statement from createQuery().
 */
package app.model;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WallMessageCommentInsertionAdapter extends EntityInsertionAdapter<WallMessageComment> {
    /**
     * Positions 1 to 5 follow the column list in createQuery(); a null text is sent as SQL NULL.
     */
    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, WallMessageComment obj) {
        WallMessageComment wallMessageComment = (WallMessageComment) obj;
        sqliteStatement.bindLong(1, wallMessageComment.id);
        sqliteStatement.bindLong(2, wallMessageComment.wallId);
        String str = wallMessageComment.text;
        if (str == null) {
            sqliteStatement.bindNull(3);
        } else {
            sqliteStatement.bindString(3, str);
        }
        sqliteStatement.bindLong(4, wallMessageComment.createdBy);
        sqliteStatement.bindLong(5, wallMessageComment.updatedAt);
    }

    public WallMessageCommentInsertionAdapter(RoomDatabase bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes a row that conflicts on a key or unique column be replaced instead of
        // raising an error. author and authorName have no column here.
        return "INSERT OR REPLACE INTO `WallMessageComment` (`id`,`wallId`,`text`,`createdBy`,`updatedAt`) VALUES (?,?,?,?,?)";
    }
}
