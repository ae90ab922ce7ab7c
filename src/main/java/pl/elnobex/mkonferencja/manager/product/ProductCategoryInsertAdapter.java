package pl.elnobex.mkonferencja.manager.product;

import app.player.bundle.m_2;
import app.player.bundle.y_2;

public final class ProductCategoryInsertAdapter extends m_2 {
  public ProductCategoryInsertAdapter(y_2 database) {
    super(database);
  }

  /**
   * OR REPLACE: a category that clashes with an existing row on a unique key overwrites that row
   * instead of failing.
   */
  @Override
  public String c() {
    return "INSERT OR REPLACE INTO `ProductCategory` (`id`,`name`,`position`,`photo`,`needsAddress`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void e(k1.f_2 stmt, Object object) {
    final ProductCategory value = (ProductCategory) object;
    // Bind positions 1 to 5 follow the column order in c().
    stmt.V(1, value.id);
    if (value.name == null) {
      stmt.B(2);
    } else {
      stmt.q(2, value.name);
    }
    stmt.V(3, value.position);
    if (value.photo == null) {
      stmt.B(4);
    } else {
      stmt.q(4, value.photo);
    }
    stmt.V(5, value.needsAddress);
  }
}
