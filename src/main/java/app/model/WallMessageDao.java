/*
 * Reads and writes WallMessage rows through one RoomDatabase. insert and delete run the two
 * adapters' batch operations inside a transaction, and getById maps at most one row. getByName,
 * getByCategory, getByStatus and getByDate run the same LIKE match on the text column and differ
 * only in sort column. Each read acquires a pooled query, binds its one argument and copies every
 * column into new WallMessage objects, then closes the cursor and releases the query in finally.
 * Each query and write first asserts it is off the main thread, so callers must run them on a
 * background thread.
 */
package app.model;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class WallMessageDao implements ScheduleItemDao {
    /**
     * Built in the constructor on __db; issues a DELETE by id for each object passed to delete.
     */
    public final WallMessageDeletionAdapter __deletionAdapterOfWallMessage;

    /**
     * Built on __db; writes each object passed to insert with INSERT OR REPLACE.
     */
    public final WallMessageInsertionAdapter __insertionAdapterOfWallMessage;

    /**
     * Shared by both adapters and every query, so adapter statements run inside the transactions
     * opened on it here.
     */
    public final RoomDatabase __db;

    public WallMessageDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWallMessage = new WallMessageInsertionAdapter(__db);
        this.__deletionAdapterOfWallMessage = new WallMessageDeletionAdapter(__db);
    }

    /**
     * An empty array still opens and commits a transaction that writes nothing; the given rows
     * commit together or none do.
     */
    @Override
    public final void insert(final WallMessage... wallMessage) {
        // Room's check throws IllegalStateException on the main thread unless the database was
        // built to allow main-thread queries.
        __db.assertNotMainThread();
        // Opened before the adapter runs so that every row of the batch shares one commit.
        __db.beginTransaction();
        try {
            // Writes each object in the array in turn with the adapter's INSERT OR REPLACE
            // statement.
            __insertionAdapterOfWallMessage.insert(wallMessage);
            // Without this mark, endTransaction rolls back every row written above, including when
            // insert throws partway.
            __db.setTransactionSuccessful();
        } finally {
            // Commits when marked successful and otherwise rolls back; any exception from insert
            // then propagates to the caller.
            __db.endTransaction();
        }
    }

    /**
     * Returns null when no row has this id; otherwise returns a new object with every column
     * copied.
     */
    @Override
    public final WallMessage getById(final int id) {
        // The query object comes from Room's shared pool, sized for one argument, which is why it
        // is released in finally.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM WallMessage WHERE id = ?", 1);
        // SQLite argument indices start at 1, not 0.
        int _argIndex = 1;
        // The int id is widened to long for binding, so no value is lost.
        _sql.bindLong(_argIndex, id);
        __db.assertNotMainThread();
        // Runs on the calling thread and returns a cursor positioned before the first row.
        final Cursor _cursor = __db.query(_sql);
        try {
            // Each lookup throws IllegalArgumentException if the column is absent, so a schema
            // that lacks a column fails here before any row is read; the indices are looked up
            // once and reused.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            final WallMessage _result;
            // Returns false for an empty result, which yields null; only the first row is read, so
            // any further rows would be ignored.
            if (_cursor.moveToFirst()) {
                _result = new WallMessage();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                // Nullable text columns are checked with isNull first so that SQL NULL becomes
                // Java null explicitly.
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _result.text = null;
                } else {
                    _result.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _result.photo = null;
                } else {
                    _result.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _result.video = null;
                } else {
                    _result.video = _cursor.getString(_cursorIndexOfVideo);
                }
                // Read without a null check, unlike the string columns.
                _result.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _result.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _result.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _result.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                // liked is stored as an integer; any non-zero value maps to true, so 1 gives true
                // and 0 gives false.
                final int _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _result.liked = _tmp != 0;
                _result.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                // usersLiked is kept as the raw stored string; no parsing happens here.
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _result.usersLiked = null;
                } else {
                    _result.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
            } else {
                _result = null;
            }
            // The object is fully built before finally closes the cursor, so it does not depend on
            // the cursor afterwards.
            return _result;
        } finally {
            // Runs on success and on error. The query is released after the cursor closes and
            // must not be used after this.
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Matches name against the text column with LIKE and orders by commentsCount, highest first.
     */
    @Override
    public final List<WallMessage> getByName(final String name) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM WallMessage WHERE text LIKE ? ORDER BY commentsCount DESC", 1);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL; text LIKE NULL is never true, so the result is an
        // empty list rather than an error.
        if (name == null) {
            _sql.bindNull(_argIndex);
        } else {
            // The string is the whole pattern and no wildcards are added, so "%hi%" matches text
            // containing hi, while "hi" matches only text equal to it, ignoring ASCII case under
            // SQLite's default LIKE.
            _sql.bindString(_argIndex, name);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = __db.query(_sql);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            // The row count only sizes the list up front; the loop below decides what is added.
            final List<WallMessage> _result = new ArrayList<WallMessage>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop stops after the last row.
            while (_cursor.moveToNext()) {
                final WallMessage _item;
                // A new object per row, so each list entry is independent of the others.
                _item = new WallMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = _cursor.getString(_cursorIndexOfVideo);
                }
                _item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                final int _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _item.liked = _tmp != 0;
                _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _item.usersLiked = null;
                } else {
                    _item.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
                // Entries keep the SQL ORDER BY order; rows with equal commentsCount come back in
                // no defined order.
                _result.add(_item);
            }
            // Never null: when no rows match, this is an empty list.
            return _result;
        } finally {
            // Same cleanup as getById: the cursor closes before the pooled query is released, on
            // success or on error.
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Same LIKE match on text as getByName, but with the newest updatedAt first; category is used
     * only as that pattern.
     */
    @Override
    public final List<WallMessage> getByCategory(final String category) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM WallMessage WHERE text LIKE ? ORDER BY updatedAt DESC", 1);
        int _argIndex = 1;
        // Null binds SQL NULL and so matches no row, giving an empty list.
        if (category == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, category);
        }
        __db.assertNotMainThread();
        // The cursor and the pooled query are released in finally below, on success or on error.
        final Cursor _cursor = __db.query(_sql);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            final List<WallMessage> _result = new ArrayList<WallMessage>(_cursor.getCount());
            // One new WallMessage per row, filled with the same column mapping as getByName.
            while (_cursor.moveToNext()) {
                final WallMessage _item;
                _item = new WallMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = _cursor.getString(_cursorIndexOfVideo);
                }
                _item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                final int _tmp = _cursor.getInt(_cursorIndexOfLiked);
                // A non-zero liked maps to true, as in getById.
                _item.liked = _tmp != 0;
                _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _item.usersLiked = null;
                } else {
                    _item.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
                _result.add(_item);
            }
            // An empty list, never null, when nothing matches.
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Same LIKE match on text, ordered by likesCount, highest first; status is only the pattern,
     * not a status column.
     */
    @Override
    public final List<WallMessage> getByStatus(final String status) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM WallMessage WHERE text LIKE ? ORDER BY likesCount DESC", 1);
        int _argIndex = 1;
        // Null matches nothing, as in getByName.
        if (status == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, status);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = __db.query(_sql);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            final List<WallMessage> _result = new ArrayList<WallMessage>(_cursor.getCount());
            // Entries follow likesCount order; ties come back in no defined order.
            while (_cursor.moveToNext()) {
                final WallMessage _item;
                _item = new WallMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = _cursor.getString(_cursorIndexOfVideo);
                }
                _item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                final int _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _item.liked = _tmp != 0;
                _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _item.usersLiked = null;
                } else {
                    _item.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes before the query goes back to the pool.
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Same LIKE match on text, with the newest createdAt first; date is compared against text, not
     * against a date column, so it needs the same wildcard handling as getByName.
     */
    @Override
    public final List<WallMessage> getByDate(final String date) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM WallMessage WHERE text LIKE ? ORDER BY createdAt DESC", 1);
        int _argIndex = 1;
        // Null gives an empty list.
        if (date == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, date);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = __db.query(_sql);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            final List<WallMessage> _result = new ArrayList<WallMessage>(_cursor.getCount());
            // Rows arrive newest createdAt first, and the list keeps that order.
            while (_cursor.moveToNext()) {
                final WallMessage _item;
                _item = new WallMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = _cursor.getString(_cursorIndexOfVideo);
                }
                _item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                final int _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _item.liked = _tmp != 0;
                _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _item.usersLiked = null;
                } else {
                    _item.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
                _result.add(_item);
            }
            // Not null even when no rows matched.
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Deletes the row of each given object inside one transaction; an empty array commits nothing.
     */
    @Override
    public final void delete(final WallMessage... wallMessage) {
        __db.assertNotMainThread();
        // Opened first so that all the deletes commit together.
        __db.beginTransaction();
        try {
            // Runs the DELETE once per object, matched on id only; an id with no row deletes
            // nothing and raises no error.
            __deletionAdapterOfWallMessage.handleMultiple(wallMessage);
            // Marked only after every delete has run; an exception skips this step, and
            // endTransaction then rolls back all the deletes.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
