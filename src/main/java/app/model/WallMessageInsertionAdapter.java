/*
 * Room adapter that writes WallMessage objects as WallMessage rows with INSERT OR REPLACE.
 */
package app.model;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one WallMessage to the insert statement in createQuery(). Statement indices 1 to 11 follow the
 * column list there.
 */
public final class WallMessageInsertionAdapter extends EntityInsertionAdapter<WallMessage> {
    public WallMessageInsertionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, WallMessage item) {
        WallMessage val = (WallMessage) item;
        // Index 1 is id; with OR REPLACE, an insert that conflicts on a unique key replaces the
        // existing row instead of failing.
        statement.bindLong(1, val.id);
        // Nullable strings go through bindNull so the column gets SQL NULL; getById turns that
        // back into null.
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
        // Stored as 1 or 0; the DAO reads any non-zero value back as true.
        statement.bindLong(9, val.liked ? 1L : 0L);
        statement.bindLong(10, val.updatedAt);
        if (val.usersLiked == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, val.usersLiked);
        }
    }

    @Override
    public final String createQuery() {
        // The column order here must match the bind indices, so adding a column means changing
        // both and the placeholder count.
        return "INSERT OR REPLACE INTO `WallMessage` (`id`,`text`,`photo`,`video`,`createdBy`,`createdAt`,`likesCount`,`commentsCount`,`liked`,`updatedAt`,`usersLiked`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }
}
