package app.model;

import app.player.bundle.m_2;
import app.player.bundle.y_2;
import k1.f_2;

public final class ActivityCategoryInsertionAdapter extends m_2 {
    /**
     * Positions 1 to 4 match the column list in c(); a null name or photo goes in as SQL NULL.
     */
    @Override
    public final void e(f_2 sqliteStatement, Object obj) {
        ActivityCategory activityCategory = (ActivityCategory) obj;
        sqliteStatement.V(1, activityCategory.id);
        String str = activityCategory.name;
        if (str == null) {
            sqliteStatement.B(2);
        } else {
            sqliteStatement.q(2, str);
        }
        sqliteStatement.V(3, activityCategory.position);
        String str2 = activityCategory.photo;
        if (str2 == null) {
            sqliteStatement.B(4);
        } else {
            sqliteStatement.q(4, str2);
        }
    }

    public ActivityCategoryInsertionAdapter(y_2 bdMainDatabase) {
        super(bdMainDatabase);
    }

    /**
     * Replacing on conflict lets a category sent again overwrite its earlier row.
     */
    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `ActivityCategory` (`id`,`name`,`position`,`photo`) VALUES (?,?,?,?)";
    }
}
