package pl.elnobex.mkonferencja.manager;

import android.content.Context;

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
 * column maps in g() and both hashes change together.
 */
public final class ActivityDatabase_Impl extends ActivityDatabase {
    /**
     * The fields are volatile so the unlocked first read in categoryDao() and activityDao() never
     * sees a half-built DAO.
     */
    public volatile ActivityCategoryDaoImpl categoryDao;
    public volatile ActivityDaoImpl activityDao;

    @Override
    public final List g() {
        return Arrays.asList();
    }

    @Override
    public final androidx.room.c_2 e() {
        final HashMap<String, String> viewTables = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Two tables and no views, so both view maps are empty.
        return new androidx.room.c_2(this, viewTables, _viewTables, "Activity", "ActivityCategory");
    }

    @Override
    public final k1.c_2 f(h1.k_2 config) {
        final h1.z delegate = new h1.z(config, new h1.z.a_2(5) {
            @Override
            public final void a(k1.b_2 _db) {
                l1.a_2 db = (l1.a_2) _db;
                // Only name, description, photo and video may be NULL. Every other column is NOT
                // NULL, which the false/true flags in g() mirror.
                db.p("CREATE TABLE IF NOT EXISTS `Activity` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `video` TEXT, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `amountLimit` INTEGER NOT NULL, `usedCounter` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `hideDates` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.p("CREATE TABLE IF NOT EXISTS `ActivityCategory` (`id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, PRIMARY KEY(`id`))");
                db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash is the same string passed as the first hash to the delegate
                // below. Keep the two equal when the schema changes.
                db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19853805f19d377041f0c732952da2fa')");
            }

            @Override
            public final void b(k1.b_2 _db) {
                l1.a_2 db = (l1.a_2) _db;
                // Drops both tables, so all stored activities and categories are lost. Each
                // callback in f is then only checked, and a null entry throws
                // NullPointerException.
                db.p("DROP TABLE IF EXISTS `Activity`");
                db.p("DROP TABLE IF EXISTS `ActivityCategory`");
                List<h1.y_2.b_2> _callbacks = ActivityDatabase_Impl.this.f;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        Objects.requireNonNull(ActivityDatabase_Impl.this.f.get(_i));
                }
            }

            @Override
            public final void c() {
                List<h1.y_2.b_2> _callbacks = ActivityDatabase_Impl.this.f;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        Objects.requireNonNull(ActivityDatabase_Impl.this.f.get(_i));
                }
            }

            @Override
            public final void d(k1.b_2 _db) {
                // The opened database is stored in field a before m(_db) runs and before the
                // callbacks are checked.
                ActivityDatabase_Impl.this.a = _db;
                ActivityDatabase_Impl.this.m(_db);
                List<h1.y_2.b_2> _callbacks = ActivityDatabase_Impl.this.f;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        Objects.requireNonNull(ActivityDatabase_Impl.this.f.get(_i));
                }
            }

            @Override
            public final h1.z.b_2 g(k1.b_2 _db) {
                // Expected Activity columns, 14 in all, matching the CREATE statement column for
                // column.
                final HashMap<String, j1.d_2.a_2> _columnsMActivity = new HashMap<String, j1.d_2.a_2>(14);
                // id is the only column with a nonzero fourth argument, matching PRIMARY
                // KEY(`id`).
                _columnsMActivity.put("id", new j1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsMActivity.put("categoryId", new j1.d_2.a_2("categoryId", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("name", new j1.d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsMActivity.put("description", new j1.d_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsMActivity.put("position", new j1.d_2.a_2("position", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("photo", new j1.d_2.a_2("photo", "TEXT", false, 0, null, 1));
                _columnsMActivity.put("video", new j1.d_2.a_2("video", "TEXT", false, 0, null, 1));
                _columnsMActivity.put("start", new j1.d_2.a_2("start", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("end", new j1.d_2.a_2("end", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("canRegister", new j1.d_2.a_2("canRegister", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("amountLimit", new j1.d_2.a_2("amountLimit", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("usedCounter", new j1.d_2.a_2("usedCounter", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("registered", new j1.d_2.a_2("registered", "INTEGER", true, 0, null, 1));
                _columnsMActivity.put("hideDates", new j1.d_2.a_2("hideDates", "INTEGER", true, 0, null, 1));
                final HashSet<j1.d_2.b_2> _foreignKeysMActivity = new HashSet<j1.d_2.b_2>(0);
                final HashSet<j1.d_2.d_3> _indicesMActivity = new HashSet<j1.d_2.d_3>(0);
                final j1.d_2 _infoMActivity = new j1.d_2("Activity", _columnsMActivity, _foreignKeysMActivity, _indicesMActivity);
                final j1.d_2 _existingMActivity = j1.d_2.a(_db, "Activity");
                // On any difference in columns, foreign keys or indices, a false result carries
                // both the expected and the found table description.
                if (!_infoMActivity.equals(_existingMActivity)) {
                    return new h1.z.b_2(false, "Activity(pl.elnobex.mkonferencja.model.Activity).\n"
                            + " Expected:\n" + _infoMActivity + "\n"
                            + " Found:\n" + _existingMActivity);
                }
                final HashMap<String, j1.d_2.a_2> _columnsMActivityCategory = new HashMap<String, j1.d_2.a_2>(4);
                _columnsMActivityCategory.put("id", new j1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsMActivityCategory.put("name", new j1.d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsMActivityCategory.put("position", new j1.d_2.a_2("position", "INTEGER", true, 0, null, 1));
                _columnsMActivityCategory.put("photo", new j1.d_2.a_2("photo", "TEXT", false, 0, null, 1));
                final HashSet<j1.d_2.b_2> _foreignKeysMActivityCategory = new HashSet<j1.d_2.b_2>(0);
                final HashSet<j1.d_2.d_3> _indicesMActivityCategory = new HashSet<j1.d_2.d_3>(0);
                final j1.d_2 _infoMActivityCategory = new j1.d_2("ActivityCategory", _columnsMActivityCategory, _foreignKeysMActivityCategory, _indicesMActivityCategory);
                final j1.d_2 _existingMActivityCategory = j1.d_2.a(_db, "ActivityCategory");
                if (!_infoMActivityCategory.equals(_existingMActivityCategory)) {
                    return new h1.z.b_2(false, "ActivityCategory(pl.elnobex.mkonferencja.model.ActivityCategory).\n"
                            + " Expected:\n" + _infoMActivityCategory + "\n"
                            + " Found:\n" + _existingMActivityCategory);
                }
                // Reached only when both tables match.
                return new h1.z.b_2(true, null);
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(k1.b_2 _db) {
                j1.c_2.a(_db);
            }
        }, "19853805f19d377041f0c732952da2fa", "84559aa6e68f30e9fb87cc6e4df32571");

        final Context context = config.b;
        final String databaseName = config.c;
        // A null context is rejected here. The database name is passed on unchecked.
        if (context == null)
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");

        return new l1.b_2(context, databaseName, delegate, false);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typesConverters = new HashMap<Class<?>, List<Class<?>>>();
        // Neither DAO declares type converters.
        _typesConverters.put(ActivityDao.class, Collections.emptyList());
        _typesConverters.put(ActivityCategoryDao.class, Collections.emptyList());
        return _typesConverters;
    }

    @Override
    public final Set<Class<? extends i1.a_2>> h() {
        return new HashSet<Class<? extends i1.a_2>>();
    }

    @Override
    public final ActivityCategoryDao categoryDao() {
        // Double-checked locking. The unlocked read serves the common case, and the second check
        // under the lock ensures only one ActivityCategoryDaoImpl is ever created.
        if (this.categoryDao != null) {
            return this.categoryDao;
        } else {
            synchronized(this) {
                if(this.categoryDao == null) {
                    this.categoryDao = new ActivityCategoryDaoImpl(this);
                }
                return this.categoryDao;
            }
        }
    }

    @Override
    public final ActivityDao activityDao() {
        // Same lazy pattern as categoryDao(): at most one ActivityDaoImpl per database.
        if (this.activityDao != null) {
            return this.activityDao;
        } else {
            synchronized(this) {
                if(this.activityDao == null) {
                    this.activityDao = new ActivityDaoImpl(this);
                }
                return this.activityDao;
            }
        }
    }
}
