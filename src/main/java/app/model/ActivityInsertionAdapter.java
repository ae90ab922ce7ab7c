package app.model;

import app.player.bundle.m_2;
import app.player.bundle.y_2;
import k1.f_2;

public final class ActivityInsertionAdapter extends m_2 {
    /**
     * Positions 1 to 14 follow the column list in c() in order. Null strings go in as SQL NULL.
     * Booleans go in as 1 or 0, and the reads turn them back with != 0.
     */
    @Override
    public final void e(f_2 sqliteStatement, Object obj) {
        Activity2 activity = (Activity2) obj;
        sqliteStatement.V(1, activity.id);
        sqliteStatement.V(2, activity.categoryId);
        String str = activity.name;
        if (str == null) {
            sqliteStatement.B(3);
        } else {
            sqliteStatement.q(3, str);
        }
        String str2 = activity.description;
        if (str2 == null) {
            sqliteStatement.B(4);
        } else {
            sqliteStatement.q(4, str2);
        }
        sqliteStatement.V(5, activity.position);
        String str3 = activity.photo;
        if (str3 == null) {
            sqliteStatement.B(6);
        } else {
            sqliteStatement.q(6, str3);
        }
        String str4 = activity.video;
        if (str4 == null) {
            sqliteStatement.B(7);
        } else {
            sqliteStatement.q(7, str4);
        }
        sqliteStatement.V(8, activity.start);
        sqliteStatement.V(9, activity.end);
        sqliteStatement.V(10, activity.canRegister ? 1 : 0);
        sqliteStatement.V(11, activity.amountLimit);
        sqliteStatement.V(12, activity.usedCounter);
        sqliteStatement.V(13, activity.registered);
        sqliteStatement.V(14, activity.hideDates ? 1 : 0);
    }

    public ActivityInsertionAdapter(y_2 bdMainDatabase) {
        super(bdMainDatabase);
    }

    /**
     * A row with a conflicting key is replaced, so inserting an existing id again overwrites it.
     */
    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `Activity` (`id`,`categoryId`,`name`,`description`,`position`,`photo`,`video`,`start`,`end`,`canRegister`,`amountLimit`,`usedCounter`,`registered`,`hideDates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
