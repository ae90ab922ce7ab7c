/*
 * Backs ProductDatabase with two tables, Product and ProductCategory, and creates one DAO object
 * for each on first request. createOpenHelper wires a RoomOpenHelper delegate that creates or
 * drops the tables, checks their columns against the expected shape on open, and records the
 * opened database. clearAllTables empties both tables and then compacts the file. The two DAO
 * fields are the only state kept here apart from what RoomDatabase holds. No auto-migrations or
 * type converters are declared.
 */
package pl.elnobex.mkonferencja.manager.product;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ProductDatabase_Impl extends ProductDatabase {
  /**
   * Set at most once, by categoryDao(); volatile so that a thread reading it as non-null sees a
   * fully built object without taking the lock.
   */
  public volatile ProductCategoryDaoImpl categoryDao;

  /**
   * Set at most once, by productDao(), with the same visibility rule.
   */
  public volatile ProductDaoImpl productDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Registers both table names so that observers hear when either table changes; no shadow
    // tables or views are tracked, hence the empty maps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Product","ProductCategory");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // 7 is the schema version given to the helper; the first string after the delegate is the same
    // one that createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public final void createAllTables(final SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase database = _db;
        // Column types and NOT NULL flags here must match the column map built in onValidateSchema(), or schema
        // validation fails on open.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `video` TEXT, `currency` TEXT, `attributes` TEXT, `price` REAL NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `amountLimit` INTEGER NOT NULL, `usedCounter` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `attrId` INTEGER NOT NULL, `auctionable` INTEGER NOT NULL, `auctionStartsAt` INTEGER NOT NULL, `auctionEndsAt` INTEGER NOT NULL, `auctionStartingPrice` REAL NOT NULL, `auctionStep` REAL NOT NULL, `auctionFinished` INTEGER NOT NULL, `auctionCurrentBid` REAL NOT NULL, `bid` INTEGER NOT NULL, `bidValue` REAL NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `ProductCategory` (`id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `needsAddress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under id 42, so running table creation again
        // overwrites that row instead of adding another.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '09cf4643d29b165479fe99f14a9edec4')");
      }

      @Override
      public final void dropAllTables(final SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase database = _db;
        // IF EXISTS lets this run even when either table is absent.
        database.execSQL("DROP TABLE IF EXISTS `Product`");
        database.execSQL("DROP TABLE IF EXISTS `ProductCategory`");
        // The loop only checks that each registered callback is non-null; none is invoked here.
        final List<? extends RoomDatabase.Callback> _callbacks = ProductDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(_callbacks.get(_i));
          }
        }
      }

      @Override
      public final void onCreate(final SupportSQLiteDatabase _db) {
        // Same null check of the callback list when the database is first created.
        final List<? extends RoomDatabase.Callback> _callbacks = ProductDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(_callbacks.get(_i));
          }
        }
      }

      @Override
      public final void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker(_db) runs and before the callbacks are checked.
        ProductDatabase_Impl.this.mDatabase = _db;
        ProductDatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = ProductDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(_callbacks.get(_i));
          }
        }
      }

      @Override
      public final void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public final void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Triggers used for full-text-search sync are dropped before any migration step runs;
        // onPostMigrate does nothing afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
      // in the file. The first table that differs returns a failed result carrying both shapes, so
      // ProductCategory is not checked once Product has already failed.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Capacity 26 equals the number of Product columns put below.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(26);
        // Arguments are the column name, its declared type, whether it is NOT NULL, its position
        // in the primary key (1 for id, 0 for every other column), and no default value.
        _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProduct.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsProduct.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsProduct.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        _columnsProduct.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
        _columnsProduct.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsProduct.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, 1));
        _columnsProduct.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        _columnsProduct.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("canRegister", new TableInfo.Column("canRegister", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("amountLimit", new TableInfo.Column("amountLimit", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("usedCounter", new TableInfo.Column("usedCounter", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("attrId", new TableInfo.Column("attrId", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionable", new TableInfo.Column("auctionable", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionStartsAt", new TableInfo.Column("auctionStartsAt", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionEndsAt", new TableInfo.Column("auctionEndsAt", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionStartingPrice", new TableInfo.Column("auctionStartingPrice", "REAL", true, 0, null, 1));
        _columnsProduct.put("auctionStep", new TableInfo.Column("auctionStep", "REAL", true, 0, null, 1));
        _columnsProduct.put("auctionFinished", new TableInfo.Column("auctionFinished", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionCurrentBid", new TableInfo.Column("auctionCurrentBid", "REAL", true, 0, null, 1));
        _columnsProduct.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("bidValue", new TableInfo.Column("bidValue", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(_db, "Product");
        // A difference in any column's type, nullability or key position fails validation here.
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "Product(pl.elnobex.mkonferencja.manager.product.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // Capacity 5 matches the five ProductCategory columns.
        final HashMap<String, TableInfo.Column> _columnsProductCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsProductCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProductCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsProductCategory.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsProductCategory.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        _columnsProductCategory.put("needsAddress", new TableInfo.Column("needsAddress", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductCategory = new TableInfo("ProductCategory", _columnsProductCategory, _foreignKeysProductCategory, _indicesProductCategory);
        final TableInfo _existingProductCategory = TableInfo.read(_db, "ProductCategory");
        if (!_infoProductCategory.equals(_existingProductCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductCategory(pl.elnobex.mkonferencja.manager.product.ProductCategory).\n"
                  + " Expected:\n" + _infoProductCategory + "\n"
                  + " Found:\n" + _existingProductCategory);
        }
        // Reached only when both tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "09cf4643d29b165479fe99f14a9edec4", "3d419d131f1407b61685734dc503f126");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context fails before any helper is built; the name from the configuration passes
    // through unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory from the configuration builds the real helper, and the callback above handles
    // creation, opening, migration and validation.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist for this database, and no spec classes are required for them.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  /**
   * Empties every table in one transaction.
   */
  @Override
  public final void clearAllTables() {
    // Rejects a call on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so a failure in either leaves both tables unchanged.
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `ProductCategory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the changes into the main database
      // file; the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO needs a type converter, so each one maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProductDao2.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ProductDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final ProductDao productDao() {
    // Fast path with no locking once the DAO exists.
    if (productDao != null) {
      return productDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still
        // create only one instance.
        if(productDao == null) {
          productDao = new ProductDaoImpl(this);
        }
        return productDao;
      }
    }
  }

  @Override
  public final ProductDao2 categoryDao() {
    // Same double-checked creation, applied to the category DAO.
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new ProductCategoryDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }
}
