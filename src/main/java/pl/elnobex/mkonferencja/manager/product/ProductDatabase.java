package pl.elnobex.mkonferencja.manager.product;

import app.player.bundle.y_2;

/**
 * Declares the two DAO accessors that ProductDatabase_Impl supplies.
 */
abstract class ProductDatabase extends y_2 {

    public ProductDatabase() {}

    public abstract ProductDao2 categoryDao();

    public abstract ProductDao productDao();
}
