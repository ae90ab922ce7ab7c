package pl.elnobex.mkonferencja.manager.product;

import app.player.bundle.m_2;
import app.player.bundle.y_2;

public final class ProductCategoryDeleteAdapter extends m_2 {
  public ProductCategoryDeleteAdapter(y_2 database) {
    super(database);
  }

  @Override
  public String c() {
    return "DELETE FROM `ProductCategory` WHERE `id` = ?";
  }

  @Override
  public void e(k1.f_2 stmt, Object object) {
    final ProductCategory value = (ProductCategory) object;
    // Only id is bound. Other fields never affect which row is removed.
    stmt.V(1, value.id);
  }
}
