/*
 * Deletes one Session row per LogSession by matching its id; every other field of the session is
 * ignored, and an id with no row deletes nothing.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionDeletionAdapter extends EntityDeletionOrUpdateAdapter<LogSession> {
  public SessionDeletionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `Session` WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final LogSession o) {
    statement.bindLong(1, ((LogSession) o).id);
  }
}
