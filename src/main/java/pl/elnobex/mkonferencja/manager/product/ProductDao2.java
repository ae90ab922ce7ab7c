/*
 * Operations for storing, removing and reading ProductCategory entries, by id or all together.
 */
package pl.elnobex.mkonferencja.manager.product;

import java.util.List;

public interface ProductDao2 {

    void insert(ProductCategory... items);

    void delete(ProductCategory... items);

    ProductCategory getById(int id);

    List<ProductCategory> getAll();

}
