/*
 * Reads and writes WallMessageComment objects in their table through Room. getByWallId runs a
 * pooled query with the wall id bound and copies matching rows into new objects. insert and delete
 * hand the whole array to one adapter inside a single transaction, so a failing element leaves
 * none of the batch applied. Both adapters are built on this class's RoomDatabase, which is how
 * their statements join that transaction.
 */
package app.model;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class WallMessageCommentDaoImpl implements WallMessageCommentDao {

    public final RoomDatabase database;
    public final WallMessageCommentInsertionAdapter insertionAdapter;
    public final WallMessageCommentDeletionAdapter deletionAdapter;

    public WallMessageCommentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new WallMessageCommentInsertionAdapter(database);
        this.deletionAdapter = new WallMessageCommentDeletionAdapter(database);
    }

    @Override // app.model.WallMessageCommentDao
    public final List<WallMessageComment> getByWallId(int wallId) {
        // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM WallMessageComment WHERE wallId = ?", 1);
        acquire.bindLong(1, wallId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            // SELECT * gives columns in the table's own order, so indexes are looked up by name; a
            // missing column throws before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "wallId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "text");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "createdBy");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "updatedAt");
            // Presized from getCount(); a wall with no comments yields an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                WallMessageComment wallMessageComment = new WallMessageComment();
                wallMessageComment.id = query.getInt(columnIndexOrThrow);
                wallMessageComment.wallId = query.getInt(columnIndexOrThrow2);
                if (query.isNull(columnIndexOrThrow3)) {
                    wallMessageComment.text = null;
                } else {
                    wallMessageComment.text = query.getString(columnIndexOrThrow3);
                }
                wallMessageComment.createdBy = query.getInt(columnIndexOrThrow4);
                // Only these five columns are read; author and authorName stay null.
                wallMessageComment.updatedAt = query.getInt(columnIndexOrThrow5);
                arrayList.add(wallMessageComment);
            }
            return arrayList;
        } finally {
            query.close();
            // release() returns the query to Room's pool.
            acquire.release();
        }
    }

    /**
     * setTransactionSuccessful() is reached only if handleMultiple() completes; endTransaction() always runs.
     */
    @Override // app.model.WallMessageCommentDao
    public final void delete(WallMessageComment... wallMessageCommentArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element's id and wallId must both match a row for it to be deleted; the
            // returned count is dropped.
            this.deletionAdapter.handleMultiple(wallMessageCommentArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same order as delete: setTransactionSuccessful() only after insert() returns, endTransaction() in every case.
     */
    @Override // app.model.WallMessageCommentDao
    public final void insert(WallMessageComment... wallMessageCommentArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element runs INSERT OR REPLACE; a failure on any one skips
            // setTransactionSuccessful(), so the whole batch rolls back.
            this.insertionAdapter.insert(wallMessageCommentArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
