package pl.elnobex.mkonferencja.manager.log;

import app.player.bundle.m_2;
import app.player.bundle.y_2;

/**
 * Binds one LogSession to the UPDATE returned by c(), matching the row by id.
 */
public final class SessionUpdateAdapter extends m_2 {
  public SessionUpdateAdapter(y_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    // The 12 placeholders are the 11 SET columns followed by the WHERE id. Both receive the same
    // id, so this statement cannot move a row to a new id.
    return "UPDATE OR ABORT `Session` SET `id` = ?,`start` = ?,`end` = ?,`conferenceGroup` = ?,`conference` = ?,`deviceCode` = ?,`systemVersion` = ?,`appVersion` = ?,`deviceType` = ?,`ended` = ?,`sent` = ? WHERE `id` = ?";
  }

  /**
   * Positions 1 to 11 mirror the insert adapter, and position 12 feeds the WHERE clause.
   */
  @Override
  public final void e(final k1.f_2 statement, final Object o) {
    final LogSession entity = (LogSession) o;
    statement.V(1, entity.id);
    statement.V(2, entity.start);
    statement.V(3, entity.end);
    if (entity.conferenceGroup == null) {
      statement.B(4);
    } else {
      statement.q(4, entity.conferenceGroup);
    }
    if (entity.conference == null) {
      statement.B(5);
    } else {
      statement.q(5, entity.conference);
    }
    if (entity.deviceCode == null) {
      statement.B(6);
    } else {
      statement.q(6, entity.deviceCode);
    }
    if (entity.systemVersion == null) {
      statement.B(7);
    } else {
      statement.q(7, entity.systemVersion);
    }
    if (entity.appVersion == null) {
      statement.B(8);
    } else {
      statement.q(8, entity.appVersion);
    }
    statement.V(9, entity.deviceType);
    final int _tmp;
    _tmp = entity.ended ? 1 : 0;
    statement.V(10, _tmp);
    final int _tmp_1;
    _tmp_1 = entity.sent ? 1 : 0;
    statement.V(11, _tmp_1);
    // This is the same id as position 1. It must be bound last, to the WHERE placeholder.
    statement.V(12, entity.id);
  }
}
