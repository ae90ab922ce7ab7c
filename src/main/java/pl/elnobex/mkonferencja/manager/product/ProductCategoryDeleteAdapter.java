/*
 * Deletes ProductCategory rows by id alone: bind puts each category's id into the single
 * placeholder, and every other field of the passed object is ignored.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProductCategoryDeleteAdapter extends EntityDeletionOrUpdateAdapter<ProductCategory> {
  public ProductCategoryDeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `ProductCategory` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ProductCategory object) {
    final ProductCategory value = (ProductCategory) object;
    stmt.bindLong(1, value.id);
  }
}
