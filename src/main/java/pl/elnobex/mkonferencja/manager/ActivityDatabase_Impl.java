/*
 * Room database that keeps activities and activity categories in two tables, Activity and
 * ActivityCategory. createOpenHelper builds a RoomOpenHelper delegate at schema version 5 that
 * creates, drops, opens and validates those tables, and hands it to the configuration's helper
 * factory. The two DAO accessors build their implementations on first use and cache them in
 * volatile fields, so later calls share one instance per database. clearAllTables empties both
 * tables in one transaction and then compacts the file.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.model.ActivityCategoryDao;
import app.model.ActivityCategoryDaoImpl;
import app.model.ActivityDao;
import app.model.ActivityDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Schema here must match the Activity and ActivityCategory entities. The CREATE statements, the
 * column maps in onValidateSchema() and both hashes change together.
 */
public final class ActivityDatabase_Impl extends ActivityDatabase {
    /**
     * Written once, under the lock in categoryDao(). Being volatile lets the unlocked first read
     * see a fully built instance.
     */
    public volatile ActivityCategoryDaoImpl categoryDao;
    /**
     * Cached the same way by activityDao().
     */
    public volatile ActivityDaoImpl activityDao;

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared, so any upgrade relies on migrations added to the
        // builder.
        return Arrays.asList();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> viewTables = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Neither map holds views, so only writes to the two named tables notify observers.
        return new InvalidationTracker(this, viewTables, _viewTables, "Activity", "ActivityCategory");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // 5 is the schema version that the opened file is brought to.
        final RoomOpenHelper delegate = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase db = _db;
                // Only name, description, photo and video may be NULL. Every other column is NOT
                // NULL, which the false/true flags in onValidateSchema() mirror.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Activity` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `video` TEXT, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `amountLimit` INTEGER NOT NULL, `usedCounter` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `hideDates` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Categories also key on id; only name and photo may be NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityCategory` (`id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, PRIMARY KEY(`id`))");
                // room_master_table keeps one row, id 42, holding the schema's identity hash,
                // which Room checks on open to spot a file built from a different schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps that single row even if the statement runs again. The
                // hash must equal the first hash passed to the delegate below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19853805f19d377041f0c732952da2fa')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase db = _db;
                // Drops both tables, so all stored activities and categories are lost. Each
                // callback in mCallbacks is then only checked, and a null entry throws
                // NullPointerException.
                db.execSQL("DROP TABLE IF EXISTS `Activity`");
                db.execSQL("DROP TABLE IF EXISTS `ActivityCategory`");
                List<? extends RoomDatabase.Callback> _callbacks = ActivityDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        Objects.requireNonNull(ActivityDatabase_Impl.this.mCallbacks.get(_i));
                }
            }

            @Override
            public final void onCreate(final SupportSQLiteDatabase _db) {
                // Runs once when the file is first created, after createAllTables. It only checks
                // that no registered callback is null.
                List<? extends RoomDatabase.Callback> _callbacks = ActivityDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        Objects.requireNonNull(ActivityDatabase_Impl.this.mCallbacks.get(_i));
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored in mDatabase before internalInitInvalidationTracker(_db) runs and before the
                // callbacks are checked.
                ActivityDatabase_Impl.this.mDatabase = _db;
                ActivityDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> _callbacks = ActivityDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        Objects.requireNonNull(ActivityDatabase_Impl.this.mCallbacks.get(_i));
                }
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, the declared type, the not-null flag, the primary
                // key position (1 for id, 0 elsewhere), the default value and how the column was
                // created. Any difference from the live table fails validation.
                final HashMap<String, TableInfo.Column> _columnsMActivity = new HashMap<String, TableInfo.Column>(14);
                _columnsMActivity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMActivity.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsMActivity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsMActivity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
                _columnsMActivity.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
                _columnsMActivity.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("canRegister", new TableInfo.Column("canRegister", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("amountLimit", new TableInfo.Column("amountLimit", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("usedCounter", new TableInfo.Column("usedCounter", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("hideDates", new TableInfo.Column("hideDates", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMActivity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMActivity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMActivity = new TableInfo("Activity", _columnsMActivity, _foreignKeysMActivity, _indicesMActivity);
                // TableInfo.read describes the table as it exists in the open file.
                final TableInfo _existingMActivity = TableInfo.read(_db, "Activity");
                // Activity is checked first, so when both tables differ only the Activity mismatch
                // is reported, with the expected and found descriptions side by side.
                if (!_infoMActivity.equals(_existingMActivity)) {
                    return new RoomOpenHelper.ValidationResult(false, "Activity(pl.elnobex.mkonferencja.model.Activity).\n"
                            + " Expected:\n" + _infoMActivity + "\n"
                            + " Found:\n" + _existingMActivity);
                }
                // The same check for ActivityCategory, whose four columns mirror its CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsMActivityCategory = new HashMap<String, TableInfo.Column>(4);
                _columnsMActivityCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMActivityCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsMActivityCategory.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsMActivityCategory.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMActivityCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMActivityCategory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMActivityCategory = new TableInfo("ActivityCategory", _columnsMActivityCategory, _foreignKeysMActivityCategory, _indicesMActivityCategory);
                final TableInfo _existingMActivityCategory = TableInfo.read(_db, "ActivityCategory");
                if (!_infoMActivityCategory.equals(_existingMActivityCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "ActivityCategory(pl.elnobex.mkonferencja.model.ActivityCategory).\n"
                            + " Expected:\n" + _infoMActivityCategory + "\n"
                            + " Found:\n" + _existingMActivityCategory);
                }
                // Both tables matched, so opening continues.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public final void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration and removes FTS sync triggers from the file; the two
                // plain tables here declare none.
                DBUtil.dropFtsSyncTriggers(_db);
            }
        }, "19853805f19d377041f0c732952da2fa", "84559aa6e68f30e9fb87cc6e4df32571");

        // config.name is the file name given to the builder and becomes the helper's name.
        final Context context = config.context;
        final String databaseName = config.name;
        if (context == null)
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");

        // The delegate is installed as the helper's callback, so its create, open and validate
        // steps run when the database is first opened, not here.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(databaseName).callback(delegate).build());
    }

    /**
     * Empties every table in one transaction.
     */
    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction: if either statement throws, nothing is marked
            // successful and both are rolled back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Activity`");
            _db.execSQL("DELETE FROM `ActivityCategory`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction is always closed, including when a
            // DELETE throws.
            super.endTransaction();
            // A full WAL checkpoint moves logged pages into the main file before VACUUM rebuilds
            // it. The cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // on this connection is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typesConverters = new HashMap<Class<?>, List<Class<?>>>();
        // Neither DAO needs a type converter, so both map to empty lists.
        _typesConverters.put(ActivityDao.class, Collections.emptyList());
        _typesConverters.put(ActivityCategoryDao.class, Collections.emptyList());
        return _typesConverters;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, because no auto-migration specs are needed.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final ActivityCategoryDao categoryDao() {
        // Fast path with no locking once the DAO exists.
        if (this.categoryDao != null) {
            return this.categoryDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, because another thread may have built the DAO
                // between the first check and taking the lock; without this, two instances could
                // be created.
                if(this.categoryDao == null) {
                    this.categoryDao = new ActivityCategoryDaoImpl(this);
                }
                return this.categoryDao;
            }
        }
    }

    @Override
    public final ActivityDao activityDao() {
        if (this.activityDao != null) {
            return this.activityDao;
        } else {
            synchronized(this) {
                // The same double-checked creation as in categoryDao().
                if(this.activityDao == null) {
                    this.activityDao = new ActivityDaoImpl(this);
                }
                return this.activityDao;
            }
        }
    }
}
