package app.model;

import app.player.bundle.m_2;
import app.player.bundle.y_2;
import k1.f_2;

public final class WallMessageCommentDeletionAdapter extends m_2 {
    /**
     * Position 1 fills `id` and position 2 fills `wallId` in c(), so a wrong wallId deletes
     * nothing.
     */
    @Override
    public final void e(f_2 sqliteStatement, Object obj) {
        WallMessageComment wallMessageComment = (WallMessageComment) obj;
        sqliteStatement.V(1, wallMessageComment.id);
        sqliteStatement.V(2, wallMessageComment.wallId);
    }

    public WallMessageCommentDeletionAdapter(y_2 bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String c() {
        return "DELETE FROM `WallMessageComment` WHERE `id` = ? AND `wallId` = ?";
    }
}
