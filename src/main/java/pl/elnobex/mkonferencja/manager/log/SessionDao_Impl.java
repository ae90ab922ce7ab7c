/*
 * Stores and reads LogSession rows of the Session table through one RoomDatabase. The constructor
 * builds one insertion adapter, one deletion adapter and one update adapter on that database, and
 * insert, delete and update pass their varargs straight to them. The three queries map each row
 * back into a new LogSession field by field. getCurrent picks the single row with the greatest
 * start, getRecent picks the rows with ended = 0 whose end is below a given bound, and
 * getAllSessions picks only the rows with ended = 1.
 */
package pl.elnobex.mkonferencja.manager.log;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Session table. Each write calls its adapter between __db.beginTransaction() and __db.endTransaction(),
 * and reaches __db.setTransactionSuccessful() only when the adapter returns normally. Each read closes its cursor and
 * calls release() on its statement even when mapping throws.
 */
public final class SessionDao_Impl implements SessionDao {
  /**
   * Shared with all three adapters; every query and every transaction below runs on this database.
   */
  public final RoomDatabase __db;

  /**
   * Built once and reused by every insert call; it supplies the INSERT text and binds each session
   * in turn.
   */
  public final SessionInsertionAdapter __insertionAdapterOfSession;

  /**
   * Reused by every delete call; it binds only each session's id.
   */
  public final SessionDeletionAdapter __deletionAdapterOfSession;

  /**
   * Reused by every update call; it matches each session's row by id.
   */
  public final SessionUpdateAdapter __updateAdapterOfSession;

  /**
   * All three adapters receive this same database, so their statements run inside the transactions
   * that the write methods open on it.
   */
  public SessionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSession = new SessionInsertionAdapter(__db);
    this.__deletionAdapterOfSession = new SessionDeletionAdapter(__db);
    this.__updateAdapterOfSession = new SessionUpdateAdapter(__db);
  }

  /**
   * Writes every given session in one call. Any exception skips __db.setTransactionSuccessful() but still reaches
   * __db.endTransaction().
   */
  @Override
  public final void insert(final LogSession... o) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty array inserts nothing, but the transaction is still opened and committed.
      __insertionAdapterOfSession.insert(o);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the session with the largest start, or null when the table has no rows; when several
   * rows share that start, the query does not fix which one comes back.
   */
  @Override
  public final LogSession getCurrent() {
    final String _sql = "SELECT `Session`.`id` AS `id`, `Session`.`start` AS `start`, `Session`.`end` AS `end`, `Session`.`conferenceGroup` AS `conferenceGroup`, `Session`.`conference` AS `conference`, `Session`.`deviceCode` AS `deviceCode`, `Session`.`systemVersion` AS `systemVersion`, `Session`.`appVersion` AS `appVersion`, `Session`.`deviceType` AS `deviceType`, `Session`.`ended` AS `ended`, `Session`.`sent` AS `sent` FROM Session ORDER BY start DESC LIMIT 1";
    // The second argument is the number of ? placeholders to bind, none here; the statement is
    // taken from a pool shared by queries, which is why release() follows in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Fixed indexes work only because the SELECT lists its eleven aliased columns in exactly
      // this order; adding or reordering a column in _sql means renumbering these.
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
      // moveToFirst is false only when no row matched, and that case gives the null result below.
      if (_cursor.moveToFirst()) {
        _result = new LogSession();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.start = _cursor.getInt(_cursorIndexOfStart);
        _result.end = _cursor.getInt(_cursorIndexOfEnd);
        // Each text column is tested with isNull first, so a NULL in the row becomes a null field.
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
        // ended and sent are stored as integers and any nonzero value reads as true, so a stored 1
        // gives true and a stored 0 gives false.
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public final void delete(final LogSession... o) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per session; a session whose id has no row
      // deletes nothing and raises no error.
      __deletionAdapterOfSession.handleMultiple(o);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void update(final LogSession... o) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same per-session loop with the UPDATE; the changed-row count that handleMultiple
      // returns is not passed on, so the caller cannot tell whether an id matched.
      __updateAdapterOfSession.handleMultiple(o);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns sessions not yet marked ended whose end is strictly below start. Example: with start =
   * 500, a row with ended = 0 and end = 499 is returned, one with end = 500 is not, and any row
   * with ended = 1 is skipped. No match gives an empty list, not null.
   */
  @Override
  public final List<LogSession> getRecent(final int start) {
    final String _sql = "SELECT * FROM Session WHERE ended = 0 AND end < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Fills the single ? placeholder; placeholder indexes are 1-based.
    _statement.bindLong(_argIndex, start);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // SELECT * leaves the column order to the table definition, so each index is looked up by
      // name, and a missing column makes this throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfConferenceGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceGroup");
      final int _cursorIndexOfConference = CursorUtil.getColumnIndexOrThrow(_cursor, "conference");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCode");
      final int _cursorIndexOfSystemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVersion");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "ended");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // The cursor's row count only presizes the list.
      final List<LogSession> _result = new ArrayList<LogSession>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each matched row once, and none
      // when nothing matched.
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
      _statement.release();
    }
  }

  /**
   * Returns only rows with ended = 1, in no order fixed by the query; an empty list when none
   * match.
   */
  @Override
  public final List<LogSession> getAllSessions() {
    final String _sql = "SELECT `Session`.`id` AS `id`, `Session`.`start` AS `start`, `Session`.`end` AS `end`, `Session`.`conferenceGroup` AS `conferenceGroup`, `Session`.`conference` AS `conference`, `Session`.`deviceCode` AS `deviceCode`, `Session`.`systemVersion` AS `systemVersion`, `Session`.`appVersion` AS `appVersion`, `Session`.`deviceType` AS `deviceType`, `Session`.`ended` AS `ended`, `Session`.`sent` AS `sent` FROM Session WHERE ended = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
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
      _statement.release();
    }
  }
}
