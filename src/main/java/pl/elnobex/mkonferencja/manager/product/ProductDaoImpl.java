/*
 * Reads and writes Product rows, 26 columns each, through a RoomDatabase. insert and delete pass
 * whole arrays to adapters created in the constructor and wrap each batch in one transaction.
 * getById, getByCategory and getAll acquire a pooled query, copy cursor columns into new Product
 * objects, and close the cursor and release the statement in finally; count2 returns a single
 * number the same way. The three boolean flags are stored as integers and read back as true for
 * any nonzero value.
 */
package pl.elnobex.mkonferencja.manager.product;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class ProductDaoImpl implements ProductDao {
  /**
   * This database is shared by the queries and both adapters, and every method first checks it for
   * a suspending transaction.
   */
  public final RoomDatabase database;

  public final ProductInsertAdapter insertAdapter;

  public final ProductDeleteAdapter deleteAdapter;

  public ProductDaoImpl(RoomDatabase database) {
    this.database = database;
    // The adapters are built once from the same database the queries use and reused for every
    // write.
    this.insertAdapter = new ProductInsertAdapter(database);
    this.deleteAdapter = new ProductDeleteAdapter(database);
  }

  @Override
  public void insert(final Product... products) {
    // Room's assertNotSuspendingTransaction throws if this blocking call is made inside a
    // coroutine-based transaction.
    database.assertNotSuspendingTransaction();
    // One transaction covers the whole array: if the fourth of six products fails, the three
    // already written are rolled back with it.
    database.beginTransaction();
    // setTransactionSuccessful() is reached only when every product was passed through the adapter without throwing. endTransaction()
    // in finally runs in all cases.
    try {
      insertAdapter.insert(products);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Product getById(int id) {
    // SELECT * leaves column order to the table definition, so each index is looked up by name
    // before reading; a missing column makes getColumnIndexOrThrow throw.
    final String _sql = "SELECT * FROM Product WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long into the single placeholder rather than spliced into the SQL text.
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // The returned cursor holds database resources until closed, which the finally block below
    // guarantees.
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfCanRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "canRegister");
      final int _cursorIndexOfAmountLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "amountLimit");
      final int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "usedCounter");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
      final int _cursorIndexOfAttrId = CursorUtil.getColumnIndexOrThrow(_cursor, "attrId");
      final int _cursorIndexOfAuctionable = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionable");
      final int _cursorIndexOfAuctionStartsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionStartsAt");
      final int _cursorIndexOfAuctionEndsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionEndsAt");
      final int _cursorIndexOfAuctionStartingPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionStartingPrice");
      final int _cursorIndexOfAuctionStep = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionStep");
      final int _cursorIndexOfAuctionFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionFinished");
      final int _cursorIndexOfAuctionCurrentBid = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionCurrentBid");
      final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
      final int _cursorIndexOfBidValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bidValue");
      final Product _result;
      // At most one row is read, and an id with no row returns null rather than an empty Product.
      if (_cursor.moveToFirst()) {
        _result = new Product();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        // Text columns become null when the stored value is SQL NULL; the numeric columns below
        // have no such check and are read directly.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.position = _cursor.getInt(_cursorIndexOfPosition);
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _result.photo = null;
        } else {
          _result.photo = _cursor.getString(_cursorIndexOfPhoto);
        }
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _result.video = null;
        } else {
          _result.video = _cursor.getString(_cursorIndexOfVideo);
        }
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _result.currency = null;
        } else {
          _result.currency = _cursor.getString(_cursorIndexOfCurrency);
        }
        if (_cursor.isNull(_cursorIndexOfAttributes)) {
          _result.attributes = null;
        } else {
          _result.attributes = _cursor.getString(_cursorIndexOfAttributes);
        }
        // price is read with getFloat, so the loaded value carries float precision even though the
        // insert adapter binds it with bindDouble.
        _result.price = _cursor.getFloat(_cursorIndexOfPrice);
        _result.start = _cursor.getInt(_cursorIndexOfStart);
        _result.end = _cursor.getInt(_cursorIndexOfEnd);
        // canRegister is stored as an integer, and any nonzero value, for example 2, reads back as
        // true, while the insert adapter only ever writes 1 or 0.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanRegister);
        _result.canRegister = _tmp != 0;
        _result.amountLimit = _cursor.getInt(_cursorIndexOfAmountLimit);
        _result.usedCounter = _cursor.getInt(_cursorIndexOfUsedCounter);
        _result.registered = _cursor.getInt(_cursorIndexOfRegistered);
        _result.attrId = _cursor.getInt(_cursorIndexOfAttrId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAuctionable);
        _result.auctionable = _tmp_1 != 0;
        _result.auctionStartsAt = _cursor.getInt(_cursorIndexOfAuctionStartsAt);
        _result.auctionEndsAt = _cursor.getInt(_cursorIndexOfAuctionEndsAt);
        // The auction prices, the step and the bid values are read with getDouble, matching the
        // bindDouble calls that write them.
        _result.auctionStartingPrice = _cursor.getDouble(_cursorIndexOfAuctionStartingPrice);
        _result.auctionStep = _cursor.getDouble(_cursorIndexOfAuctionStep);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAuctionFinished);
        _result.auctionFinished = _tmp_2 != 0;
        _result.auctionCurrentBid = _cursor.getDouble(_cursorIndexOfAuctionCurrentBid);
        _result.bid = _cursor.getInt(_cursorIndexOfBid);
        _result.bidValue = _cursor.getDouble(_cursorIndexOfBidValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released only after the cursor is closed, on both the return path and the
      // exception path.
      _statement.release();
    }
  }

  @Override
  public int count2() {
    // Counts only rows whose registered column equals exactly 1, so a table holding registered
    // values 1, 0, 1 and 2 gives 2.
    final String _sql = "SELECT count(*) FROM Product WHERE registered = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      // count(*) returns one row holding 0 when nothing matches; the else branch also returns 0 if
      // the cursor has no first row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getByCategory(int categoryId) {
    // Rows are filtered by the bound categoryId and sorted by position, so an unknown category
    // gives an empty list.
    final String _sql = "SELECT * FROM Product WHERE categoryId = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfCanRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "canRegister");
      final int _cursorIndexOfAmountLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "amountLimit");
      final int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "usedCounter");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
      final int _cursorIndexOfAttrId = CursorUtil.getColumnIndexOrThrow(_cursor, "attrId");
      final int _cursorIndexOfAuctionable = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionable");
      final int _cursorIndexOfAuctionStartsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionStartsAt");
      final int _cursorIndexOfAuctionEndsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionEndsAt");
      final int _cursorIndexOfAuctionStartingPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionStartingPrice");
      final int _cursorIndexOfAuctionStep = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionStep");
      final int _cursorIndexOfAuctionFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionFinished");
      final int _cursorIndexOfAuctionCurrentBid = CursorUtil.getColumnIndexOrThrow(_cursor, "auctionCurrentBid");
      final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
      final int _cursorIndexOfBidValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bidValue");
      // The list is presized to the cursor's row count, and each loop pass maps exactly one row
      // into a fresh Product.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _item.photo = null;
        } else {
          _item.photo = _cursor.getString(_cursorIndexOfPhoto);
        }
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _item.video = null;
        } else {
          _item.video = _cursor.getString(_cursorIndexOfVideo);
        }
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _item.currency = null;
        } else {
          _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        }
        if (_cursor.isNull(_cursorIndexOfAttributes)) {
          _item.attributes = null;
        } else {
          _item.attributes = _cursor.getString(_cursorIndexOfAttributes);
        }
        _item.price = _cursor.getFloat(_cursorIndexOfPrice);
        _item.start = _cursor.getInt(_cursorIndexOfStart);
        _item.end = _cursor.getInt(_cursorIndexOfEnd);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanRegister);
        // This uses the same integer-to-boolean rule as getById: any nonzero stored value means
        // true.
        _item.canRegister = _tmp != 0;
        _item.amountLimit = _cursor.getInt(_cursorIndexOfAmountLimit);
        _item.usedCounter = _cursor.getInt(_cursorIndexOfUsedCounter);
        _item.registered = _cursor.getInt(_cursorIndexOfRegistered);
        _item.attrId = _cursor.getInt(_cursorIndexOfAttrId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAuctionable);
        _item.auctionable = _tmp_1 != 0;
        _item.auctionStartsAt = _cursor.getInt(_cursorIndexOfAuctionStartsAt);
        _item.auctionEndsAt = _cursor.getInt(_cursorIndexOfAuctionEndsAt);
        _item.auctionStartingPrice = _cursor.getDouble(_cursorIndexOfAuctionStartingPrice);
        _item.auctionStep = _cursor.getDouble(_cursorIndexOfAuctionStep);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAuctionFinished);
        _item.auctionFinished = _tmp_2 != 0;
        _item.auctionCurrentBid = _cursor.getDouble(_cursorIndexOfAuctionCurrentBid);
        _item.bid = _cursor.getInt(_cursorIndexOfBid);
        _item.bidValue = _cursor.getDouble(_cursorIndexOfBidValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAll() {
    // The aliased column list fixes cursor positions 0 to 25 in this exact order, so the numeric
    // indexes below need no name lookup but must be renumbered whenever this list changes.
    final String _sql = "SELECT `Product`.`id` AS `id`, `Product`.`categoryId` AS `categoryId`, `Product`.`name` AS `name`, `Product`.`description` AS `description`, `Product`.`position` AS `position`, `Product`.`photo` AS `photo`, `Product`.`video` AS `video`, `Product`.`currency` AS `currency`, `Product`.`attributes` AS `attributes`, `Product`.`price` AS `price`, `Product`.`start` AS `start`, `Product`.`end` AS `end`, `Product`.`canRegister` AS `canRegister`, `Product`.`amountLimit` AS `amountLimit`, `Product`.`usedCounter` AS `usedCounter`, `Product`.`registered` AS `registered`, `Product`.`attrId` AS `attrId`, `Product`.`auctionable` AS `auctionable`, `Product`.`auctionStartsAt` AS `auctionStartsAt`, `Product`.`auctionEndsAt` AS `auctionEndsAt`, `Product`.`auctionStartingPrice` AS `auctionStartingPrice`, `Product`.`auctionStep` AS `auctionStep`, `Product`.`auctionFinished` AS `auctionFinished`, `Product`.`auctionCurrentBid` AS `auctionCurrentBid`, `Product`.`bid` AS `bid`, `Product`.`bidValue` AS `bidValue` FROM Product ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      // Returns every product across all categories in ascending position order, and an empty
      // table gives an empty list.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        // Positions 0 and 1 are id and categoryId, following the order of the SELECT aliases.
        _item.id = _cursor.getInt(0);
        _item.categoryId = _cursor.getInt(1);
        if (_cursor.isNull(2)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(3);
        }
        _item.position = _cursor.getInt(4);
        if (_cursor.isNull(5)) {
          _item.photo = null;
        } else {
          _item.photo = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.video = null;
        } else {
          _item.video = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.currency = null;
        } else {
          _item.currency = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.attributes = null;
        } else {
          _item.attributes = _cursor.getString(8);
        }
        // Index 9 is price, read as a float here as well.
        _item.price = _cursor.getFloat(9);
        _item.start = _cursor.getInt(10);
        _item.end = _cursor.getInt(11);
        final int _tmp;
        // Positions 12, 17 and 22 hold the three boolean flags, each decoded as true when nonzero.
        _tmp = _cursor.getInt(12);
        _item.canRegister = _tmp != 0;
        _item.amountLimit = _cursor.getInt(13);
        _item.usedCounter = _cursor.getInt(14);
        _item.registered = _cursor.getInt(15);
        _item.attrId = _cursor.getInt(16);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(17);
        _item.auctionable = _tmp_1 != 0;
        _item.auctionStartsAt = _cursor.getInt(18);
        _item.auctionEndsAt = _cursor.getInt(19);
        _item.auctionStartingPrice = _cursor.getDouble(20);
        _item.auctionStep = _cursor.getDouble(21);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(22);
        _item.auctionFinished = _tmp_2 != 0;
        _item.auctionCurrentBid = _cursor.getDouble(23);
        _item.bid = _cursor.getInt(24);
        _item.bidValue = _cursor.getDouble(25);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final Product... products) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handleMultiple runs the id-only delete once per product; its returned count of removed
      // rows is discarded, so absent ids are skipped without error.
      deleteAdapter.handleMultiple(products);
      database.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
      // delete in the batch is undone.
      database.endTransaction();
    }
  }
}
