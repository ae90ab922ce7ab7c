package pl.elnobex.mkonferencja.manager.log;

import android.database.Cursor;

import app.player.bundle.a0_2;
import app.player.bundle.y_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Session table. Each write calls its adapter between __db.c() and __db.l(),
 * and reaches __db.p() only when the adapter returns normally. Each read closes its cursor and
 * calls A() on its statement even when mapping throws.
 */
public final class SessionDao_Impl implements SessionDao {
  public final y_2 __db;

  public final SessionInsertionAdapter __insertionAdapterOfSession;

  public final SessionDeletionAdapter __deletionAdapterOfSession;

  public final SessionUpdateAdapter __updateAdapterOfSession;

  /**
   * All three adapters share the __db passed here, so they act on the same database as the queries
   * below.
   */
  public SessionDao_Impl(final y_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfSession = new SessionInsertionAdapter(__db);
    this.__deletionAdapterOfSession = new SessionDeletionAdapter(__db);
    this.__updateAdapterOfSession = new SessionUpdateAdapter(__db);
  }

  /**
   * Writes every given session in one call. Any exception skips __db.p() but still reaches
   * __db.l().
   */
  @Override
  public final void insert(final LogSession... o) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfSession.g(o);
      // Reached only when the adapter wrote every session without an exception.
      __db.p();
    } finally {
      // This is in finally, so it runs after both success and failure.
      __db.l();
    }
  }

  /**
   * Returns the session with the largest start, or null when the table is empty. When several rows
   * share that start, the query does not fix which one comes back.
   */
  @Override
  public final LogSession getCurrent() {
    final String _sql = "SELECT `Session`.`id` AS `id`, `Session`.`start` AS `start`, `Session`.`end` AS `end`, `Session`.`conferenceGroup` AS `conferenceGroup`, `Session`.`conference` AS `conference`, `Session`.`deviceCode` AS `deviceCode`, `Session`.`systemVersion` AS `systemVersion`, `Session`.`appVersion` AS `appVersion`, `Session`.`deviceType` AS `deviceType`, `Session`.`ended` AS `ended`, `Session`.`sent` AS `sent` FROM Session ORDER BY start DESC LIMIT 1";
    final a0_2 _statement = a0_2.y(_sql, 0);
    __db.b();
    final Cursor _cursor = __db.o(_statement);
    try {
      // These fixed positions follow the column order of the SELECT above. Reorder both together.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfStart = 1;
      final int _cursorIndexOfEnd = 2;
      final int _cursorIndexOfConferenceGroup = 3;
      final int _cursorIndexOfConference = 4;
      final int _cursorIndexOfDeviceCode = 5;
      final int _cursorIndexOfSystemVersion = 6;
      final int _cursorIndexOfAppVersion = 7;
      final int _cursorIndexOfDeviceType = 8;
      final int _cursorIndexOfEnded = 9;
      final int _cursorIndexOfSent = 10;
      final LogSession _result;
      // Only the first row is read, and LIMIT 1 means there is at most one.
      if (_cursor.moveToFirst()) {
        _result = new LogSession();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.start = _cursor.getInt(_cursorIndexOfStart);
        _result.end = _cursor.getInt(_cursorIndexOfEnd);
        // A SQL NULL in a text column stays null here and is never turned into a string.
        if (_cursor.isNull(_cursorIndexOfConferenceGroup)) {
          _result.conferenceGroup = null;
        } else {
          _result.conferenceGroup = _cursor.getString(_cursorIndexOfConferenceGroup);
        }
        if (_cursor.isNull(_cursorIndexOfConference)) {
          _result.conference = null;
        } else {
          _result.conference = _cursor.getString(_cursorIndexOfConference);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _result.deviceCode = null;
        } else {
          _result.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
        }
        if (_cursor.isNull(_cursorIndexOfSystemVersion)) {
          _result.systemVersion = null;
        } else {
          _result.systemVersion = _cursor.getString(_cursorIndexOfSystemVersion);
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _result.appVersion = null;
        } else {
          _result.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _result.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmp;
        // ended and sent are stored as integers. Any nonzero value reads as true, so a stored 2
        // becomes true.
        _tmp = _cursor.getInt(_cursorIndexOfEnded);
        _result.ended = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _result.sent = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanups run even when a getter throws, and the cursor is closed before the
      // statement.
      _cursor.close();
      _statement.A();
    }
  }

  /**
   * Removes rows by id only; the other fields of the passed sessions are ignored. An id with no
   * matching row deletes nothing.
   */
  @Override
  public final void delete(final LogSession... o) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfSession.f(o);
      __db.p();
    } finally {
      __db.l();
    }
  }

  /**
   * Rewrites every column of the row whose id matches. A session whose id has no row changes
   * nothing.
   */
  @Override
  public final void update(final LogSession... o) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfSession.f(o);
      __db.p();
    } finally {
      __db.l();
    }
  }

  /**
   * Returns sessions with ended = 0 whose end is strictly below the argument. With start = 100, a
   * row with end 99 is returned and a row with end 100 is not. The argument is compared with the
   * end column, not the start column. There is no ORDER BY, so list order is not fixed.
   */
  @Override
  public final List<LogSession> getRecent(final int start) {
    final String _sql = "SELECT * FROM Session WHERE ended = 0 AND end < ?";
    final a0_2 _statement = a0_2.y(_sql, 1);
    int _argIndex = 1;
    // Bind indices count from 1, matching the single ? in the query.
    _statement.V(_argIndex, start);
    __db.b();
    final Cursor _cursor = __db.o(_statement);
    try {
      // SELECT * leaves the column order to the table, so each index comes from a column name here
      // instead of a fixed position.
      final int _cursorIndexOfId = j1.b_2.a(_cursor, "id");
      final int _cursorIndexOfStart = j1.b_2.a(_cursor, "start");
      final int _cursorIndexOfEnd = j1.b_2.a(_cursor, "end");
      final int _cursorIndexOfConferenceGroup = j1.b_2.a(_cursor, "conferenceGroup");
      final int _cursorIndexOfConference = j1.b_2.a(_cursor, "conference");
      final int _cursorIndexOfDeviceCode = j1.b_2.a(_cursor, "deviceCode");
      final int _cursorIndexOfSystemVersion = j1.b_2.a(_cursor, "systemVersion");
      final int _cursorIndexOfAppVersion = j1.b_2.a(_cursor, "appVersion");
      final int _cursorIndexOfDeviceType = j1.b_2.a(_cursor, "deviceType");
      final int _cursorIndexOfEnded = j1.b_2.a(_cursor, "ended");
      final int _cursorIndexOfSent = j1.b_2.a(_cursor, "sent");
      // Sized to the row count up front. No matching rows gives an empty list, never null.
      final List<LogSession> _result = new ArrayList<LogSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogSession _item;
        _item = new LogSession();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.start = _cursor.getInt(_cursorIndexOfStart);
        _item.end = _cursor.getInt(_cursorIndexOfEnd);
        if (_cursor.isNull(_cursorIndexOfConferenceGroup)) {
          _item.conferenceGroup = null;
        } else {
          _item.conferenceGroup = _cursor.getString(_cursorIndexOfConferenceGroup);
        }
        if (_cursor.isNull(_cursorIndexOfConference)) {
          _item.conference = null;
        } else {
          _item.conference = _cursor.getString(_cursorIndexOfConference);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _item.deviceCode = null;
        } else {
          _item.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
        }
        if (_cursor.isNull(_cursorIndexOfSystemVersion)) {
          _item.systemVersion = null;
        } else {
          _item.systemVersion = _cursor.getString(_cursorIndexOfSystemVersion);
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _item.appVersion = null;
        } else {
          _item.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnded);
        _item.ended = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _item.sent = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.A();
    }
  }

  /**
   * Only sessions with ended = 1 are returned, in no fixed order. A row whose ended holds a value
   * other than 0 or 1 is returned neither here nor by getRecent, yet it would read as true.
   */
  @Override
  public final List<LogSession> getAllSessions() {
    final String _sql = "SELECT `Session`.`id` AS `id`, `Session`.`start` AS `start`, `Session`.`end` AS `end`, `Session`.`conferenceGroup` AS `conferenceGroup`, `Session`.`conference` AS `conference`, `Session`.`deviceCode` AS `deviceCode`, `Session`.`systemVersion` AS `systemVersion`, `Session`.`appVersion` AS `appVersion`, `Session`.`deviceType` AS `deviceType`, `Session`.`ended` AS `ended`, `Session`.`sent` AS `sent` FROM Session WHERE ended = 1";
    final a0_2 _statement = a0_2.y(_sql, 0);
    __db.b();
    final Cursor _cursor = __db.o(_statement);
    try {
      // These positions follow the SELECT column list above and must change with it.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfStart = 1;
      final int _cursorIndexOfEnd = 2;
      final int _cursorIndexOfConferenceGroup = 3;
      final int _cursorIndexOfConference = 4;
      final int _cursorIndexOfDeviceCode = 5;
      final int _cursorIndexOfSystemVersion = 6;
      final int _cursorIndexOfAppVersion = 7;
      final int _cursorIndexOfDeviceType = 8;
      final int _cursorIndexOfEnded = 9;
      final int _cursorIndexOfSent = 10;
      final List<LogSession> _result = new ArrayList<LogSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogSession _item;
        _item = new LogSession();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.start = _cursor.getInt(_cursorIndexOfStart);
        _item.end = _cursor.getInt(_cursorIndexOfEnd);
        if (_cursor.isNull(_cursorIndexOfConferenceGroup)) {
          _item.conferenceGroup = null;
        } else {
          _item.conferenceGroup = _cursor.getString(_cursorIndexOfConferenceGroup);
        }
        if (_cursor.isNull(_cursorIndexOfConference)) {
          _item.conference = null;
        } else {
          _item.conference = _cursor.getString(_cursorIndexOfConference);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _item.deviceCode = null;
        } else {
          _item.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
        }
        if (_cursor.isNull(_cursorIndexOfSystemVersion)) {
          _item.systemVersion = null;
        } else {
          _item.systemVersion = _cursor.getString(_cursorIndexOfSystemVersion);
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _item.appVersion = null;
        } else {
          _item.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnded);
        _item.ended = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _item.sent = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.A();
    }
  }
}
