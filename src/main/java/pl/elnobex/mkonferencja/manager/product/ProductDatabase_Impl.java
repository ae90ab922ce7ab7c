package pl.elnobex.mkonferencja.manager.product;

import android.content.Context;

import app.player.bundle.k_2;
import app.player.bundle.y_2;
import app.player.bundle.z;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Creates the Product and ProductCategory tables, checks their schema on open, and hands out at
 * most one DAO of each kind.
 */
public final class ProductDatabase_Impl extends ProductDatabase {
  /**
   * These fields are volatile so the double-checked getters below see a fully built DAO from any
   * thread.
   */
  public volatile ProductCategoryDaoImpl categoryDao;

  public volatile ProductDaoImpl productDao;

  /**
   * Lists the two tables this database owns. There are no shadow tables or views.
   */
  @Override
  public final androidx.room.c_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "Product","ProductCategory");
  }

  /**
   * The string written to room_master_table must equal the first string passed after the callback,
   * and both must change whenever the table definitions change.
   */
  @Override
  public final k1.c_2 f(final k_2 configuration) {
    final z _openCallback = new z(configuration, new z.a_2(7) {
      @Override
      public final void a(final k1.b_2 _db) {
        final l1.a_2 database = (l1.a_2)_db;
        // Column types and NOT NULL flags here must match the column map built in g(), or schema
        // validation fails on open.
        database.p("CREATE TABLE IF NOT EXISTS `Product` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `video` TEXT, `currency` TEXT, `attributes` TEXT, `price` REAL NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `amountLimit` INTEGER NOT NULL, `usedCounter` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `attrId` INTEGER NOT NULL, `auctionable` INTEGER NOT NULL, `auctionStartsAt` INTEGER NOT NULL, `auctionEndsAt` INTEGER NOT NULL, `auctionStartingPrice` REAL NOT NULL, `auctionStep` REAL NOT NULL, `auctionFinished` INTEGER NOT NULL, `auctionCurrentBid` REAL NOT NULL, `bid` INTEGER NOT NULL, `bidValue` REAL NOT NULL, PRIMARY KEY(`id`))");
        database.p("CREATE TABLE IF NOT EXISTS `ProductCategory` (`id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `needsAddress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This is the same string as the first argument after the callback below.
        database.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '09cf4643d29b165479fe99f14a9edec4')");
      }

      @Override
      public final void b(final k1.b_2 _db) {
        final l1.a_2 database = (l1.a_2)_db;
        // Drops both tables along with all their rows.
        database.p("DROP TABLE IF EXISTS `Product`");
        database.p("DROP TABLE IF EXISTS `ProductCategory`");
        final List<? extends y_2.b_2> _callbacks = ProductDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // Each entry is only checked for null, and a null entry throws NullPointerException.
            Objects.requireNonNull(_callbacks.get(_i));
          }
        }
      }

      @Override
      public final void c() {
        final List<? extends y_2.b_2> _callbacks = ProductDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(_callbacks.get(_i));
          }
        }
      }

      @Override
      public final void d(final k1.b_2 _db) {
        // The field is set before m(_db) runs and before the callbacks are checked.
        ProductDatabase_Impl.this.a = _db;
        ProductDatabase_Impl.this.m(_db);
        final List<? extends y_2.b_2> _callbacks = ProductDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(_callbacks.get(_i));
          }
        }
      }

      @Override
      public final void e() {
      }

      @Override
      public final void f(final k1.b_2 _db) {
        j1.c_2.a(_db);
      }

      @Override
      public final z.b_2 g(final k1.b_2 _db) {
        // Sized for the 26 columns of Product. Each entry mirrors the CREATE TABLE above: type,
        // NOT NULL flag, and a fourth argument of 1 only for id, the primary key column.
        final HashMap<String, j1.d_2.a_2> _columnsProduct = new HashMap<String, j1.d_2.a_2>(26);
        _columnsProduct.put("id", new j1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsProduct.put("categoryId", new j1.d_2.a_2("categoryId", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("name", new j1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsProduct.put("description", new j1.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsProduct.put("position", new j1.d_2.a_2("position", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("photo", new j1.d_2.a_2("photo", "TEXT", false, 0, null, 1));
        _columnsProduct.put("video", new j1.d_2.a_2("video", "TEXT", false, 0, null, 1));
        _columnsProduct.put("currency", new j1.d_2.a_2("currency", "TEXT", false, 0, null, 1));
        _columnsProduct.put("attributes", new j1.d_2.a_2("attributes", "TEXT", false, 0, null, 1));
        _columnsProduct.put("price", new j1.d_2.a_2("price", "REAL", true, 0, null, 1));
        _columnsProduct.put("start", new j1.d_2.a_2("start", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("end", new j1.d_2.a_2("end", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("canRegister", new j1.d_2.a_2("canRegister", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("amountLimit", new j1.d_2.a_2("amountLimit", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("usedCounter", new j1.d_2.a_2("usedCounter", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("registered", new j1.d_2.a_2("registered", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("attrId", new j1.d_2.a_2("attrId", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionable", new j1.d_2.a_2("auctionable", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionStartsAt", new j1.d_2.a_2("auctionStartsAt", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionEndsAt", new j1.d_2.a_2("auctionEndsAt", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionStartingPrice", new j1.d_2.a_2("auctionStartingPrice", "REAL", true, 0, null, 1));
        _columnsProduct.put("auctionStep", new j1.d_2.a_2("auctionStep", "REAL", true, 0, null, 1));
        _columnsProduct.put("auctionFinished", new j1.d_2.a_2("auctionFinished", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionCurrentBid", new j1.d_2.a_2("auctionCurrentBid", "REAL", true, 0, null, 1));
        _columnsProduct.put("bid", new j1.d_2.a_2("bid", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("bidValue", new j1.d_2.a_2("bidValue", "REAL", true, 0, null, 1));
        final HashSet<j1.d_2.b_2> _foreignKeysProduct = new HashSet<j1.d_2.b_2>(0);
        final HashSet<j1.d_2.d_3> _indicesProduct = new HashSet<j1.d_2.d_3>(0);
        final j1.d_2 _infoProduct = new j1.d_2("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        // The table as it exists in the open database is compared with the expected one, and any
        // difference returns both descriptions.
        final j1.d_2 _existingProduct = j1.d_2.a(_db, "Product");
        if (!_infoProduct.equals(_existingProduct)) {
          // This returns before ProductCategory is checked, so only the first mismatch is
          // reported.
          return new z.b_2(false, "Product(pl.elnobex.mkonferencja.manager.product.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // Sized for the five ProductCategory columns.
        final HashMap<String, j1.d_2.a_2> _columnsProductCategory = new HashMap<String, j1.d_2.a_2>(5);
        _columnsProductCategory.put("id", new j1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsProductCategory.put("name", new j1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsProductCategory.put("position", new j1.d_2.a_2("position", "INTEGER", true, 0, null, 1));
        _columnsProductCategory.put("photo", new j1.d_2.a_2("photo", "TEXT", false, 0, null, 1));
        _columnsProductCategory.put("needsAddress", new j1.d_2.a_2("needsAddress", "INTEGER", true, 0, null, 1));
        final HashSet<j1.d_2.b_2> _foreignKeysProductCategory = new HashSet<j1.d_2.b_2>(0);
        final HashSet<j1.d_2.d_3> _indicesProductCategory = new HashSet<j1.d_2.d_3>(0);
        final j1.d_2 _infoProductCategory = new j1.d_2("ProductCategory", _columnsProductCategory, _foreignKeysProductCategory, _indicesProductCategory);
        final j1.d_2 _existingProductCategory = j1.d_2.a(_db, "ProductCategory");
        if (!_infoProductCategory.equals(_existingProductCategory)) {
          return new z.b_2(false, "ProductCategory(pl.elnobex.mkonferencja.manager.product.ProductCategory).\n"
                  + " Expected:\n" + _infoProductCategory + "\n"
                  + " Found:\n" + _existingProductCategory);
        }
        // Reached only when both tables match.
        return new z.b_2(true, null);
      }
    }, "09cf4643d29b165479fe99f14a9edec4", "3d419d131f1407b61685734dc503f126");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context is rejected before the helper is built. A null name is passed on unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new l1.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public final List g() {
    return Arrays.asList(new i1.b_2[0]);
  }

  @Override
  public final Set<Class<? extends i1.a_2>> h() {
    return new HashSet<Class<? extends i1.a_2>>();
  }

  /**
   * Both DAO interfaces are registered with empty lists.
   */
  @Override
  public final Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProductDao2.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ProductDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Created at most once per database instance. The second null check inside the lock stops two
   * threads from each creating one.
   */
  @Override
  public final ProductDao productDao() {
    if (productDao != null) {
      return productDao;
    } else {
      synchronized(this) {
        if(productDao == null) {
          productDao = new ProductDaoImpl(this);
        }
        return productDao;
      }
    }
  }

  /**
   * Uses the same lazy pattern as productDao().
   */
  @Override
  public final ProductDao2 categoryDao() {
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
