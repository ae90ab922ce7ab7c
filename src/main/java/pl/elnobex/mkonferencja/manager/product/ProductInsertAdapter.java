/*
 * Writes each Product as one INSERT OR REPLACE row, so a product whose key already exists
 * overwrites the stored row instead of raising a conflict. createQuery lists 26 columns, and bind
 * fills placeholders 1 to 26 in that same order, so adding a column means changing both together.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProductInsertAdapter extends EntityInsertionAdapter<Product> {
  public ProductInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `Product` (`id`,`categoryId`,`name`,`description`,`position`,`photo`,`video`,`currency`,`attributes`,`price`,`start`,`end`,`canRegister`,`amountLimit`,`usedCounter`,`registered`,`attrId`,`auctionable`,`auctionStartsAt`,`auctionEndsAt`,`auctionStartingPrice`,`auctionStep`,`auctionFinished`,`auctionCurrentBid`,`bid`,`bidValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Product object) {
    final Product value = (Product) object;
    stmt.bindLong(1, value.id);
    stmt.bindLong(2, value.categoryId);
    // Nullable text fields bind SQL NULL rather than an empty string, and the DAO maps NULL back
    // to null when reading.
    if (value.name == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.name);
    }
    if (value.description == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.description);
    }
    stmt.bindLong(5, value.position);
    if (value.photo == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.photo);
    }
    if (value.video == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.video);
    }
    if (value.currency == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.currency);
    }
    if (value.attributes == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.attributes);
    }
    // price is widened to double for bindDouble, while the DAO reads it back with getFloat.
    stmt.bindDouble(10, value.price);
    stmt.bindLong(11, value.start);
    stmt.bindLong(12, value.end);
    final int _tmp;
    // Booleans are written as 1 or 0 because SQLite has no boolean type; canRegister, auctionable
    // and auctionFinished follow this at positions 13, 18 and 23.
    _tmp = value.canRegister ? 1 : 0;
    stmt.bindLong(13, _tmp);
    stmt.bindLong(14, value.amountLimit);
    stmt.bindLong(15, value.usedCounter);
    stmt.bindLong(16, value.registered);
    stmt.bindLong(17, value.attrId);
    final int _tmp_1;
    _tmp_1 = value.auctionable ? 1 : 0;
    stmt.bindLong(18, _tmp_1);
    stmt.bindLong(19, value.auctionStartsAt);
    stmt.bindLong(20, value.auctionEndsAt);
    stmt.bindDouble(21, value.auctionStartingPrice);
    stmt.bindDouble(22, value.auctionStep);
    final int _tmp_2;
    _tmp_2 = value.auctionFinished ? 1 : 0;
    stmt.bindLong(23, _tmp_2);
    stmt.bindDouble(24, value.auctionCurrentBid);
    stmt.bindLong(25, value.bid);
    // bidValue at position 26 is the last placeholder, so the bind count must match the 26
    // question marks in createQuery.
    stmt.bindDouble(26, value.bidValue);
  }
}
