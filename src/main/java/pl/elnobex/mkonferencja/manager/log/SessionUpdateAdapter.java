/*
 * Turns each LogSession into an UPDATE of all eleven Session columns, so every stored field is
 * overwritten from the object, null text fields included.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one LogSession to the UPDATE returned by createQuery(), matching the row by id.
 */
public final class SessionUpdateAdapter extends EntityDeletionOrUpdateAdapter<LogSession> {
  public SessionUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // id is both set and matched, and both placeholders get the same entity.id, so an update never
    // changes a row's id. A session whose id has no row updates nothing.
    return "UPDATE OR ABORT `Session` SET `id` = ?,`start` = ?,`end` = ?,`conferenceGroup` = ?,`conference` = ?,`deviceCode` = ?,`systemVersion` = ?,`appVersion` = ?,`deviceType` = ?,`ended` = ?,`sent` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final LogSession o) {
    final LogSession entity = (LogSession) o;
    statement.bindLong(1, entity.id);
    statement.bindLong(2, entity.start);
    statement.bindLong(3, entity.end);
    // As in the insertion adapter, a null text field binds NULL and so clears the stored value.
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
    _tmp = entity.ended ? 1 : 0;
    statement.bindLong(10, _tmp);
    final int _tmp_1;
    _tmp_1 = entity.sent ? 1 : 0;
    statement.bindLong(11, _tmp_1);
    // Index 12 is the WHERE placeholder, filled with the same id as index 1.
    statement.bindLong(12, entity.id);
  }
}
