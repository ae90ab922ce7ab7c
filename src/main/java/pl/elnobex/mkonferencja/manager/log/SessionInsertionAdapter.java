package pl.elnobex.mkonferencja.manager.log;

import app.player.bundle.m_2;
import app.player.bundle.y_2;

/**
 * Binds one LogSession to the INSERT returned by c().
 */
public final class SessionInsertionAdapter extends m_2 {
  public SessionInsertionAdapter(y_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    // nullif binds an id of 0 as NULL instead of 0. OR ABORT stops the statement on a constraint
    // conflict rather than replacing or skipping the row.
    return "INSERT OR ABORT INTO `Session` (`id`,`start`,`end`,`conferenceGroup`,`conference`,`deviceCode`,`systemVersion`,`appVersion`,`deviceType`,`ended`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void e(final k1.f_2 statement, final Object o) {
    final LogSession entity = (LogSession) o;
    statement.V(1, entity.id);
    statement.V(2, entity.start);
    statement.V(3, entity.end);
    // A null field takes the B branch, so q never receives null.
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
    // Booleans are written only as 1 or 0, the exact values the DAO queries filter on.
    _tmp = entity.ended ? 1 : 0;
    statement.V(10, _tmp);
    final int _tmp_1;
    _tmp_1 = entity.sent ? 1 : 0;
    statement.V(11, _tmp_1);
  }
}
