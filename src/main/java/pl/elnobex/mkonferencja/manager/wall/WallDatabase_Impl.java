/*
 * Backs the abstract WallDatabase with SQLite through Room's open helper. createOpenHelper hands
 * RoomOpenHelper a delegate: on a new file it creates the tables and stores the schema hash; on
 * every open it checks the live tables column by column against the expected schema, then stores
 * the database and starts invalidation tracking. The DAOs are built lazily under a lock on this
 * instance. clearAllTables empties both tables together, then compacts the file.
 */
package pl.elnobex.mkonferencja.manager.wall;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.model.WallMessageCommentDao;
import app.model.WallMessageCommentDaoImpl;
import app.model.WallMessageDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the WallMessage and WallMessageComment tables, checks their schema on open, and hands
 * out at most one DAO of each kind.
 */
public final class WallDatabase_Impl extends WallDatabase {
  /**
   * volatile, so a DAO assigned inside the lock by one thread is seen fully built by another
   * thread that reads it on the unlocked path.
   */
  private volatile WallMessageDao wallDao;

  /**
   * Held as the implementation class but returned as WallMessageCommentDao.
   */
  private volatile WallMessageCommentDaoImpl commentDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps stay empty; the tracker watches only
    // the two table names, and writes to either one notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WallMessage","WallMessageComment");
  }

  /**
   * The identity hash written to room_master_table is the one handed to RoomOpenHelper, so a
   * database made by another schema is recreated (the repository allows destructive migration).
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Schema version 1; RoomOpenHelper compares it with the version stored in the file to decide
    // whether migration is needed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Columns follow the insertion adapters; a comment is keyed by its id within its entry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WallMessage` (`id` INTEGER NOT NULL, `text` TEXT, `photo` TEXT, `video` TEXT, `createdBy` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `usersLiked` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WallMessageComment` (`id` INTEGER NOT NULL, `wallId` INTEGER NOT NULL, `text` TEXT, `createdBy` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `wallId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps exactly one row in
        // room_master_table, however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1f0c3e7a2b49c68e4f1a0b3c2d6e71')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays, and createAllTables
        // overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `WallMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `WallMessageComment`");
      }

      // No seed rows are written, so a new database starts with both tables empty.
      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised, because that step works on
        // this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // No FTS tables are declared here, so this only clears any FTS sync triggers that may
        // already be present.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // The expected columns carry name, type, NOT NULL and primary-key position (1 for id, 0
        // otherwise). For example, a file whose WallMessage lacks usersLiked reads back with 10
        // columns, equals fails, and the open reports both descriptions.
        final HashMap<String, TableInfo.Column> _columnsWallMessage = new HashMap<String, TableInfo.Column>(11);
        _columnsWallMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("createdBy", new TableInfo.Column("createdBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessage.put("usersLiked", new TableInfo.Column("usersLiked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWallMessage = new TableInfo("WallMessage", _columnsWallMessage, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWallMessage = TableInfo.read(_db, "WallMessage");
        // A false result stops the open and carries the Expected and Found descriptions.
        if (!_infoWallMessage.equals(_existingWallMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "WallMessage(app.model.WallMessage).\n"
                  + " Expected:\n" + _infoWallMessage + "\n"
                  + " Found:\n" + _existingWallMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsWallMessageComment = new HashMap<String, TableInfo.Column>(5);
        _columnsWallMessageComment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // wallId is key position 2, after id, which matches PRIMARY KEY(`id`, `wallId`); if the
        // order changes in only one of the two places, validation fails.
        _columnsWallMessageComment.put("wallId", new TableInfo.Column("wallId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessageComment.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessageComment.put("createdBy", new TableInfo.Column("createdBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallMessageComment.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWallMessageComment = new TableInfo("WallMessageComment", _columnsWallMessageComment, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWallMessageComment = TableInfo.read(_db, "WallMessageComment");
        if (!_infoWallMessageComment.equals(_existingWallMessageComment)) {
          return new RoomOpenHelper.ValidationResult(false, "WallMessageComment(app.model.WallMessageComment).\n"
                  + " Expected:\n" + _infoWallMessageComment + "\n"
                  + " Found:\n" + _existingWallMessageComment);
        }
        // Both tables match, so the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d1f0c3e7a2b49c68e4f1a0b3c2d6e71", "9b7e2a4c1d3f5e6a8b0c2d4e6f8a1b3c");
    // The configured factory creates the helper for the file named configuration.name, and
    // _openCallback runs create, validate and open on it.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build());
  }

  /**
   * Empties both tables in one transaction.
   */
  @Override
  public void clearAllTables() {
    // This is disk work, so Room's check throws on the main thread unless the builder allowed
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // With both DELETEs in one transaction, either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WallMessage`");
      _db.execSQL("DELETE FROM `WallMessageComment`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a FULL checkpoint writes the WAL back into the main file, so that
      // VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // There are no auto-migrations and no specs, so both results are empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO needs a type converter, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WallMessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WallMessageCommentDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Created at most once per database instance; the second check inside the lock stops two
   * threads from each creating one.
   */
  @Override
  public WallMessageDao getWallDao() {
    // Once the DAO exists, callers get it without taking the lock.
    if (wallDao != null) {
      return wallDao;
    } else {
      synchronized(this) {
        // A second check under the lock, so a thread that waited does not replace a DAO that
        // another thread has just built.
        if (wallDao == null) {
          wallDao = new WallMessageDao(this);
        }
        return wallDao;
      }
    }
  }

  @Override
  public WallMessageCommentDao getCommentDao() {
    if (commentDao != null) {
      return commentDao;
    } else {
      synchronized(this) {
        // The same second check as in getWallDao, for the comment DAO.
        if (commentDao == null) {
          commentDao = new WallMessageCommentDaoImpl(this);
        }
        return commentDao;
      }
    }
  }
}
