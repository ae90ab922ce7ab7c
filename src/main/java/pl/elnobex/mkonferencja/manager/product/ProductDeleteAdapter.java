/*
 * Deletes Product rows by id only: bind puts the product's id into the one placeholder, so two
 * Product objects with the same id delete the same row.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProductDeleteAdapter extends EntityDeletionOrUpdateAdapter<Product> {
  public ProductDeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `Product` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Product object) {
    final Product value = (Product) object;
    stmt.bindLong(1, value.id);
  }
}
