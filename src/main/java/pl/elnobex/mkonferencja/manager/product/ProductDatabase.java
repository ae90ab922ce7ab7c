/*
 * Database that hands out one DAO for categories and one for products.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.RoomDatabase;

public abstract class ProductDatabase extends RoomDatabase {

    public ProductDatabase() {}

    public abstract ProductDao2 categoryDao();

    public abstract ProductDao productDao();
}
