package pl.elnobex.mkonferencja.manager.log;

import app.player.bundle.m_2;
import app.player.bundle.y_2;

/**
 * Binds a LogSession's id to the single placeholder of the DELETE.
 */
public final class SessionDeletionAdapter extends m_2 {
  public SessionDeletionAdapter(y_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    return "DELETE FROM `Session` WHERE `id` = ?";
  }

  @Override
  public final void e(final k1.f_2 statement, final Object o) {
    // Only id is read. Anything other than a LogSession fails the cast with ClassCastException.
    statement.V(1, ((LogSession) o).id);
  }
}
