/*
 * Turns each ProductCategory into one INSERT OR REPLACE row, so a category whose key already
 * exists replaces the stored row instead of failing. bind fills the five placeholders in
 * createQuery's column order and writes SQL NULL for a null name or photo.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProductCategoryInsertAdapter extends EntityInsertionAdapter<ProductCategory> {
  public ProductCategoryInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `ProductCategory` (`id`,`name`,`position`,`photo`,`needsAddress`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ProductCategory object) {
    final ProductCategory value = (ProductCategory) object;
    // Bind positions 1 to 5 follow the column order in createQuery().
    stmt.bindLong(1, value.id);
    if (value.name == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.name);
    }
    stmt.bindLong(3, value.position);
    if (value.photo == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.photo);
    }
    // needsAddress is written as its raw int value, with no boolean conversion.
    stmt.bindLong(5, value.needsAddress);
  }
}
