package app.model;

import app.player.bundle.BatchStatementExecutor;
import app.player.bundle.BundleDatabase;
import statements.SqlStatement;

/**
 * Binds one WallMessage to the insert statement in key(). Statement indices 1 to 11 follow the
 * column list there.
 */
public final class WallMessageInsertionAdapter extends BatchStatementExecutor {
    public WallMessageInsertionAdapter(BundleDatabase __db) {
        super(__db);
    }

    @Override
    public final void bindStatement(SqlStatement statement, Object item) {
        WallMessage val = (WallMessage) item;
        statement.bindLong(1, val.id);
        if (val.text == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, val.text);
        }
        if (val.photo == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, val.photo);
        }
        if (val.video == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, val.video);
        }
        statement.bindLong(5, val.createdBy);
        statement.bindLong(6, val.createdAt);
        statement.bindLong(7, val.likesCount);
        statement.bindLong(8, val.commentsCount);
        // Stored as 1 or 0, matching the nonzero check when the DAO reads it back.
        statement.bindLong(9, val.liked ? 1L : 0L);
        statement.bindLong(10, val.updatedAt);
        if (val.usersLiked == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, val.usersLiked);
        }
    }

    /**
     * OR REPLACE makes an insert with an existing id overwrite that row, not fail.
     */
    @Override
    public final String key() {
        return "INSERT OR REPLACE INTO `WallMessage` (`id`,`text`,`photo`,`video`,`createdBy`,`createdAt`,`likesCount`,`commentsCount`,`liked`,`updatedAt`,`usersLiked`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }
}
