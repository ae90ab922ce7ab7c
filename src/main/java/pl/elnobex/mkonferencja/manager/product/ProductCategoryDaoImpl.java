/*
 * Reads and writes ProductCategory rows through a RoomDatabase. Writes go through two adapters
 * built from the same database: insert passes the whole array to the insert adapter, and delete
 * passes it to the delete adapter, each inside one transaction. Reads acquire a pooled query and
 * copy each cursor row into a new ProductCategory. They close the cursor and release the statement
 * in finally. Every method first asserts that it is not running inside a suspending transaction,
 * so these are blocking calls.
 */
package pl.elnobex.mkonferencja.manager.product;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class ProductCategoryDaoImpl implements ProductDao2 {
  public final RoomDatabase database;

  public final ProductCategoryInsertAdapter insertAdapter;

  public final ProductCategoryDeleteAdapter deleteAdapter;

  public ProductCategoryDaoImpl(RoomDatabase database) {
    this.database = database;
    // Both adapters are created once here and reused by every insert and delete call on this DAO.
    this.insertAdapter = new ProductCategoryInsertAdapter(database);
    this.deleteAdapter = new ProductCategoryDeleteAdapter(database);
  }

  @Override
  public void insert(final ProductCategory... productCategories) {
    database.assertNotSuspendingTransaction();
    // One transaction covers the whole array, so a failure on the third of five categories also
    // rolls back the first two.
    database.beginTransaction();
    // setTransactionSuccessful() is reached only if the adapter returns normally. endTransaction() sits in finally, so it runs even
    // when a category fails partway through.
    try {
      insertAdapter.insert(productCategories);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final ProductCategory... productCategory) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handleMultiple runs the id-keyed delete once per category and returns a count of removed
      // rows, which is discarded here, so an absent id simply removes nothing.
      deleteAdapter.handleMultiple(productCategory);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ProductCategory> getAll() {
    // The explicit column list fixes cursor positions 0 to 4 for the reads below, so this order
    // and those getInt/getString indexes must change together.
    final String _sql = "SELECT `ProductCategory`.`id` AS `id`, `ProductCategory`.`name` AS `name`, `ProductCategory`.`position` AS `position`, `ProductCategory`.`photo` AS `photo`, `ProductCategory`.`needsAddress` AS `needsAddress` FROM ProductCategory ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      // An empty table gives an empty list, not null, and rows arrive in ascending position order.
      final List<ProductCategory> _result = new ArrayList<ProductCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductCategory _item;
        _item = new ProductCategory();
        _item.id = _cursor.getInt(0);
        if (_cursor.isNull(1)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(1);
        }
        _item.position = _cursor.getInt(2);
        if (_cursor.isNull(3)) {
          _item.photo = null;
        } else {
          _item.photo = _cursor.getString(3);
        }
        // needsAddress stays a raw int and is not converted to a boolean.
        _item.needsAddress = _cursor.getInt(4);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ProductCategory getById(int id) {
    // SELECT * gives no fixed column order, so the indexes below are looked up by name, and
    // getColumnIndexOrThrow throws if any of the five columns is missing.
    final String _sql = "SELECT * FROM ProductCategory WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
      final int _cursorIndexOfNeedsAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "needsAddress");
      final ProductCategory _result;
      // Only the first row is read; when no row has the id, the method returns null, which callers
      // must handle.
      if (_cursor.moveToFirst()) {
        _result = new ProductCategory();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.position = _cursor.getInt(_cursorIndexOfPosition);
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _result.photo = null;
        } else {
          _result.photo = _cursor.getString(_cursorIndexOfPhoto);
        }
        _result.needsAddress = _cursor.getInt(_cursorIndexOfNeedsAddress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool, on both the return
      // path and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
