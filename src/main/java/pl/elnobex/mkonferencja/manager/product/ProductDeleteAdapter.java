package pl.elnobex.mkonferencja.manager.product;

import app.player.bundle.m_2;
import app.player.bundle.y_2;

public final class ProductDeleteAdapter extends m_2 {
  public ProductDeleteAdapter(y_2 database) {
    super(database);
  }

  @Override
  public String c() {
    return "DELETE FROM `Product` WHERE `id` = ?";
  }

  @Override
  public void e(k1.f_2 stmt, Object object) {
    final Product value = (Product) object;
    // Only id is bound. Rows are matched by id alone.
    stmt.V(1, value.id);
  }
}
