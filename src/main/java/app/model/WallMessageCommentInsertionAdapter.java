package app.model;

import app.player.bundle.m_2;
import app.player.bundle.y_2;
import k1.f_2;

public final class WallMessageCommentInsertionAdapter extends m_2 {
    /**
     * Positions 1 to 5 follow the column list in c(); a null text is sent as SQL NULL.
     */
    @Override
    public final void e(f_2 sqliteStatement, Object obj) {
        WallMessageComment wallMessageComment = (WallMessageComment) obj;
        sqliteStatement.V(1, wallMessageComment.id);
        sqliteStatement.V(2, wallMessageComment.wallId);
        String str = wallMessageComment.text;
        if (str == null) {
            sqliteStatement.B(3);
        } else {
            sqliteStatement.q(3, str);
        }
        sqliteStatement.V(4, wallMessageComment.createdBy);
        sqliteStatement.V(5, wallMessageComment.updatedAt);
    }

    public WallMessageCommentInsertionAdapter(y_2 bdMainDatabase) {
        super(bdMainDatabase);
    }

    /**
     * On a conflict the stored row is replaced instead of the insert failing.
     */
    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `WallMessageComment` (`id`,`wallId`,`text`,`createdBy`,`updatedAt`) VALUES (?,?,?,?,?)";
    }
}
