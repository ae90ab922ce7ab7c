package pl.elnobex.mkonferencja.manager.product;

import java.util.List;

/**
 * ProductDaoImpl returns null from getById when no product has the id. count2 counts only rows
 * whose registered column is exactly 1, not every stored product.
 */
public interface ProductDao {

    /**
     * Selects and returns all products, sorted by position
     *
     * @return all products
     */
    List<Product> getAll();

    /**
     * Selects and returns all products in given category
     *
     * @param categoryId category id
     *
     * @return category products
     */
    List<Product> getByCategory(int categoryId);

    /**
     * Fetchs info about product with given id
     *
     * @param id product id
     *
     * @return product
     */
    Product getById(int id);

    /**
     * Returns number of registered products
     * @return number of products
     */
    int count2();

    /**
     * Inserts products
     *
     * @param products products to insert
     */
    void insert(Product... products);

    /**
     * Deletes products
     *
     * @param products products to delete
     */
    void delete(Product... products);
}
