package pl.elnobex.mkonferencja.manager.product;

import app.player.bundle.m_2;
import app.player.bundle.y_2;

public final class ProductInsertAdapter extends m_2 {
  public ProductInsertAdapter(y_2 database) {
    super(database);
  }

  @Override
  public String c() {
    // OR REPLACE: a product that clashes with an existing row on a unique key replaces it, so
    // re-inserting the same id overwrites every column.
    return "INSERT OR REPLACE INTO `Product` (`id`,`categoryId`,`name`,`description`,`position`,`photo`,`video`,`currency`,`attributes`,`price`,`start`,`end`,`canRegister`,`amountLimit`,`usedCounter`,`registered`,`attrId`,`auctionable`,`auctionStartsAt`,`auctionEndsAt`,`auctionStartingPrice`,`auctionStep`,`auctionFinished`,`auctionCurrentBid`,`bid`,`bidValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void e(k1.f_2 stmt, Object object) {
    final Product value = (Product) object;
    // Bind positions 1 to 26 follow the column order above. Each one is one higher than the
    // matching cursor index in getAll, for example price binds at 10 but is read at 9.
    stmt.V(1, value.id);
    stmt.V(2, value.categoryId);
    if (value.name == null) {
      stmt.B(3);
    } else {
      stmt.q(3, value.name);
    }
    if (value.description == null) {
      stmt.B(4);
    } else {
      stmt.q(4, value.description);
    }
    stmt.V(5, value.position);
    if (value.photo == null) {
      stmt.B(6);
    } else {
      stmt.q(6, value.photo);
    }
    if (value.video == null) {
      stmt.B(7);
    } else {
      stmt.q(7, value.video);
    }
    if (value.currency == null) {
      stmt.B(8);
    } else {
      stmt.q(8, value.currency);
    }
    if (value.attributes == null) {
      stmt.B(9);
    } else {
      stmt.q(9, value.attributes);
    }
    stmt.D(10, value.price);
    stmt.V(11, value.start);
    stmt.V(12, value.end);
    final int _tmp;
    // true is stored as 1 and false as 0. The readers treat any nonzero value as true.
    _tmp = value.canRegister ? 1 : 0;
    stmt.V(13, _tmp);
    stmt.V(14, value.amountLimit);
    stmt.V(15, value.usedCounter);
    stmt.V(16, value.registered);
    stmt.V(17, value.attrId);
    final int _tmp_1;
    _tmp_1 = value.auctionable ? 1 : 0;
    stmt.V(18, _tmp_1);
    stmt.V(19, value.auctionStartsAt);
    stmt.V(20, value.auctionEndsAt);
    stmt.D(21, value.auctionStartingPrice);
    stmt.D(22, value.auctionStep);
    final int _tmp_2;
    _tmp_2 = value.auctionFinished ? 1 : 0;
    stmt.V(23, _tmp_2);
    stmt.D(24, value.auctionCurrentBid);
    stmt.V(25, value.bid);
    stmt.D(26, value.bidValue);
  }
}
