package app.model;

import android.database.Cursor;

import app.player.bundle.a0_2;
import app.player.bundle.y_2;
import j1.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes wall comments; deletion is keyed by both id and wallId.
 */
public final class WallMessageCommentDaoImpl implements WallMessageCommentDao {

    public final y_2 database;
    public final WallMessageCommentInsertionAdapter insertionAdapter;
    public final WallMessageCommentDeletionAdapter deletionAdapter;

    public WallMessageCommentDaoImpl(y_2 database) {
        this.database = database;
        this.insertionAdapter = new WallMessageCommentInsertionAdapter(database);
        this.deletionAdapter = new WallMessageCommentDeletionAdapter(database);
    }

    /**
     * Returns an empty list when the wall has no comments. The query has no ORDER BY, so SQLite
     * does not promise any row order.
     */
    @Override // app.model.WallMessageCommentDao
    public final List<WallMessageComment> getByWallId(int wallId) {
        a0_2 acquire = a0_2.y("SELECT * FROM WallMessageComment WHERE wallId = ?", 1);
        acquire.V(1, wallId);
        this.database.b();
        Cursor query = this.database.o(acquire);
        try {
            // SELECT * leaves column order to the table, so indices come from name lookups done
            // once before the loop, not fixed positions.
            int columnIndexOrThrow = b_2.a(query, "id");
            int columnIndexOrThrow2 = b_2.a(query, "wallId");
            int columnIndexOrThrow3 = b_2.a(query, "text");
            int columnIndexOrThrow4 = b_2.a(query, "createdBy");
            int columnIndexOrThrow5 = b_2.a(query, "updatedAt");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                WallMessageComment wallMessageComment = new WallMessageComment();
                wallMessageComment.id = query.getInt(columnIndexOrThrow);
                wallMessageComment.wallId = query.getInt(columnIndexOrThrow2);
                // Only text may be NULL; it maps to Java null, while the int columns are read
                // directly.
                if (query.isNull(columnIndexOrThrow3)) {
                    wallMessageComment.text = null;
                } else {
                    wallMessageComment.text = query.getString(columnIndexOrThrow3);
                }
                wallMessageComment.createdBy = query.getInt(columnIndexOrThrow4);
                wallMessageComment.updatedAt = query.getInt(columnIndexOrThrow5);
                arrayList.add(wallMessageComment);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.A();
        }
    }

    /**
     * p() is reached only if f() completes; l() always runs.
     */
    @Override // app.model.WallMessageCommentDao
    public final void delete(WallMessageComment... wallMessageCommentArr) {
        this.database.b();
        this.database.c();
        try {
            this.deletionAdapter.f(wallMessageCommentArr);
            this.database.p();
        } finally {
            this.database.l();
        }
    }

    /**
     * Same order as delete: p() only after g() returns, l() in every case.
     */
    @Override // app.model.WallMessageCommentDao
    public final void insert(WallMessageComment... wallMessageCommentArr) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.g(wallMessageCommentArr);
            this.database.p();
        } finally {
            this.database.l();
        }
    }
}
