/*
 * Turns each LogSession into an INSERT of all eleven Session columns. The placeholder order in
 * createQuery must match bind indexes 1 to 11 below, or values land in the wrong columns.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one LogSession to the INSERT returned by createQuery().
 */
public final class SessionInsertionAdapter extends EntityInsertionAdapter<LogSession> {
  public SessionInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) stores NULL in place of an id of 0, while any other id goes in as given; OR
    // ABORT makes a constraint violation fail the statement and, through the DAO's transaction,
    // roll back the whole insert call.
    return "INSERT OR ABORT INTO `Session` (`id`,`start`,`end`,`conferenceGroup`,`conference`,`deviceCode`,`systemVersion`,`appVersion`,`deviceType`,`ended`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final LogSession o) {
    final LogSession entity = (LogSession) o;
    statement.bindLong(1, entity.id);
    statement.bindLong(2, entity.start);
    statement.bindLong(3, entity.end);
    // A null field takes the bindNull branch, so bindString never receives null.
    if (entity.conferenceGroup == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.conferenceGroup);
    }
    if (entity.conference == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.conference);
    }
    if (entity.deviceCode == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.deviceCode);
    }
    if (entity.systemVersion == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.systemVersion);
    }
    if (entity.appVersion == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.appVersion);
    }
    statement.bindLong(9, entity.deviceType);
    final int _tmp;
    // Booleans are written as 1 or 0, the same encoding that the DAO reads back by testing for
    // nonzero.
    _tmp = entity.ended ? 1 : 0;
    statement.bindLong(10, _tmp);
    final int _tmp_1;
    _tmp_1 = entity.sent ? 1 : 0;
    statement.bindLong(11, _tmp_1);
  }
}
