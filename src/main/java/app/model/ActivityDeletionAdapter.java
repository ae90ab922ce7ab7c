package app.model;

import app.player.bundle.m_2;
import app.player.bundle.y_2;
import k1.f_2;

public final class ActivityDeletionAdapter extends m_2 {
    /**
     * Only id fills the single placeholder, so the matching row is deleted whatever its other
     * fields hold.
     */
    @Override
    public final void e(f_2 sqliteStatement, Object obj) {
        sqliteStatement.V(1, ((Activity2) obj).id);
    }

    public ActivityDeletionAdapter(y_2 bdMainDatabase) {
        super(bdMainDatabase);
    }

    @Override
    public final String c() {
        return "DELETE FROM `Activity` WHERE `id` = ?";
    }
}
