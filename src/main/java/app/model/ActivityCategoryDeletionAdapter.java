package app.model;

import app.player.bundle.m_2;
import app.player.bundle.y_2;
import k1.f_2;

public final class ActivityCategoryDeletionAdapter extends m_2 {
    /**
     * Only id is bound; it fills the single placeholder in c(), so other fields do not affect
     * which row is deleted.
     */
    @Override
    public final void e(f_2 sqliteStatement, Object obj) {
        sqliteStatement.V(1, ((ActivityCategory) obj).id);
    }

    public ActivityCategoryDeletionAdapter(y_2 bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String c() {
        return "DELETE FROM `ActivityCategory` WHERE `id` = ?";
    }
}
