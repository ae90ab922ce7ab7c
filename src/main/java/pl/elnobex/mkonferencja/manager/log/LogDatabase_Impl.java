/*
 * Room's concrete LogDatabase: it builds the SQLite open helper that creates, validates and opens
 * the Session and Event tables at schema version 2, and lazily creates one DAO of each kind. Room
 * calls createOpenHelper first. The delegate's createAllTables runs on a new file,
 * onValidateSchema compares an existing file with the expected columns, and onOpen stores the
 * database and starts invalidation tracking. clearAllTables empties both tables and compacts the
 * file.
 */
package pl.elnobex.mkonferencja.manager.log;

import android.content.Context;

import androidx.room.InvalidationTracker;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class LogDatabase_Impl extends LogDatabase {
    /**
     * Volatile so the double-checked getters below publish a fully built DAO to other threads.
     */
    public volatile SessionDao_Impl _sessionDao;
    public volatile EventDaoImpl _eventDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Tracks writes to both tables so observers of Session or Event are notified. The two
        // empty maps mean no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Session", "Event");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfig) {
        // 2 is the schema version; Room compares it with the version stored in the file to decide
        // whether a migration is needed.
        RoomOpenHelper openHelperDelegate = new RoomOpenHelper(databaseConfig, new RoomOpenHelper.Delegate(2) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase supportDatabase) {
                SupportSQLiteDatabase frameworkDatabase = supportDatabase;
                // IF NOT EXISTS makes each create statement a no-op for a table that already
                // exists.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `conferenceGroup` TEXT, `conference` TEXT, `deviceCode` TEXT, `systemVersion` TEXT, `appVersion` TEXT, `deviceType` INTEGER NOT NULL, `ended` INTEGER NOT NULL, `sent` INTEGER NOT NULL)");
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `module` INTEGER NOT NULL, `eventType` INTEGER NOT NULL, `eventDetail` INTEGER NOT NULL, `eventId` INTEGER NOT NULL, `conferenceGroup` TEXT, `conference` TEXT, `deviceCode` TEXT, `systemVersion` TEXT, `appVersion` TEXT, `deviceType` INTEGER NOT NULL)");
                // Room keeps the schema identity hash in a single row with id 42. It must equal
                // the first hash passed to RoomOpenHelper below, or opening fails with a schema
                // mismatch.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                frameworkDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a8a6e242e7d8c1b3e09c843b54e0885')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase supportDatabase) {
                SupportSQLiteDatabase frameworkDatabase = supportDatabase;
                // Drops only the two data tables; room_master_table stays.
                frameworkDatabase.execSQL("DROP TABLE IF EXISTS `Session`");
                frameworkDatabase.execSQL("DROP TABLE IF EXISTS `Event`");
                List<? extends RoomDatabase.Callback> list = LogDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(LogDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase supportDatabase) {
                List<? extends RoomDatabase.Callback> list = LogDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(LogDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase supportDatabase) {
                // Stores the opened database on this instance, then starts invalidation tracking
                // on it, so change notifications begin only once the file is open.
                LogDatabase_Impl.this.mDatabase = supportDatabase;
                LogDatabase_Impl.this.internalInitInvalidationTracker(supportDatabase);
                List<? extends RoomDatabase.Callback> list = LogDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(LogDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase supportDatabase) {
                // FTS sync triggers are dropped before every migration.
                DBUtil.dropFtsSyncTriggers(supportDatabase);
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase supportDatabase) {
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportDatabase) {
                HashMap hashMap = new HashMap(11);
                // Column arguments are name, SQL type, NOT NULL flag, primary key position (1 for
                // id, 0 otherwise), default value (none) and a created-from value. They must
                // mirror the CREATE TABLE text exactly, or validation fails.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
                hashMap.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
                hashMap.put("conferenceGroup", new TableInfo.Column("conferenceGroup", "TEXT", false, 0, null, 1));
                hashMap.put("conference", new TableInfo.Column("conference", "TEXT", false, 0, null, 1));
                hashMap.put("deviceCode", new TableInfo.Column("deviceCode", "TEXT", false, 0, null, 1));
                hashMap.put("systemVersion", new TableInfo.Column("systemVersion", "TEXT", false, 0, null, 1));
                hashMap.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, 1));
                hashMap.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, 1));
                hashMap.put("ended", new TableInfo.Column("ended", "INTEGER", true, 0, null, 1));
                hashMap.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
                // The empty sets mean no foreign keys and no indices are expected.
                TableInfo tableInfo = new TableInfo("Session", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportDatabase, "Session");
                // On mismatch the result carries the expected and found descriptions, and Event is
                // never checked. Room then refuses to open the database.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "Session(pl.elnobex.mkonferencja.manager.log.Session).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                // Expected Event columns: seven NOT NULL integers including the id key, five
                // nullable text columns, and NOT NULL deviceType.
                HashMap hashMap2 = new HashMap(13);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, 1));
                hashMap2.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                hashMap2.put("module", new TableInfo.Column("module", "INTEGER", true, 0, null, 1));
                hashMap2.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, 1));
                hashMap2.put("eventDetail", new TableInfo.Column("eventDetail", "INTEGER", true, 0, null, 1));
                hashMap2.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 0, null, 1));
                hashMap2.put("conferenceGroup", new TableInfo.Column("conferenceGroup", "TEXT", false, 0, null, 1));
                hashMap2.put("conference", new TableInfo.Column("conference", "TEXT", false, 0, null, 1));
                hashMap2.put("deviceCode", new TableInfo.Column("deviceCode", "TEXT", false, 0, null, 1));
                hashMap2.put("systemVersion", new TableInfo.Column("systemVersion", "TEXT", false, 0, null, 1));
                hashMap2.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, 1));
                hashMap2.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("Event", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportDatabase, "Event");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "Event(pl.elnobex.mkonferencja.manager.log.Event).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // Both tables matched, so no message is needed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8a8a6e242e7d8c1b3e09c843b54e0885", "3b97d8173c6ded74f08722ad7e15fb0e");
        Context context = databaseConfig.context;
        String databaseName = databaseConfig.name;
        // Room needs a context to build the helper configuration. The name may be null, which
        // gives an in-memory database.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured factory builds the helper with the delegate above as its callback, so the
        // create, migrate, validate and open hooks run when the database is first opened.
        return databaseConfig.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(databaseName).callback(openHelperDelegate).build());
    }

    /**
     * Empties both tables in one transaction.
     */
    @Override
    public final void clearAllTables() {
        // The deletes, checkpoint and vacuum all block, so this refuses to run on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Session is deleted first, then Event; both deletes commit together or not at all.
            db.execSQL("DELETE FROM `Session`");
            db.execSQL("DELETE FROM `Event`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes logged pages into the main
            // file. VACUUM then shrinks the file; it cannot run inside a transaction, so the check
            // skips it when an outer transaction is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO needs type converters, so both map to empty lists.
        HashMap hashMap = new HashMap();
        hashMap.put(SessionDao.class, Collections.emptyList());
        hashMap.put(EventDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final EventDao getEventDao() {
        // Fast path once the DAO exists. The synchronized recheck makes two racing threads create
        // only one instance.
        if (this._eventDao != null) {
            return this._eventDao;
        }
        synchronized (this) {
            if (this._eventDao == null) {
                this._eventDao = new EventDaoImpl(this);
            }
            return this._eventDao;
        }
    }

    @Override
    public final SessionDao getSessionDao() {
        if (this._sessionDao != null) {
            return this._sessionDao;
        }
        synchronized (this) {
            // Same double-checked creation as getEventDao.
            if (this._sessionDao == null) {
                this._sessionDao = new SessionDao_Impl(this);
            }
            return this._sessionDao;
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto migrations, and no specs for them, are declared.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }
}
