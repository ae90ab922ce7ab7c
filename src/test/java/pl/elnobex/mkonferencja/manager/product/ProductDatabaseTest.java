/*
 * Builds an in-memory ProductDatabase and checks ProductDao's ordering, category filter, lookup by
 * id, count2 and delete, then a stored category read back through its DAO. The database is closed
 * at the end.
 */
package pl.elnobex.mkonferencja.manager.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shop's store: products by category and position, registered count, categories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductDatabaseTest {

	private static Product product(int id, int categoryId, int position, int registered) {
		Product product = new Product();
		product.id = id;
		product.categoryId = categoryId;
		product.position = position;
		product.registered = registered;
		product.name = "Prize " + id;
		return product;
	}

	@Test
	public void productsAndCategoriesAreStoredAndQueried() {
		ProductDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ProductDatabase.class)
				.allowMainThreadQueries().build();
		ProductDao products = db.productDao();
		// Products are (id, category, position, registered): 1 is (10, 2, 1), 2 is (10, 1, 0) and
		// 3 is (20, 3, 1).
		products.insert(product(1, 10, 2, 1), product(2, 10, 1, 0), product(3, 20, 3, 1));

		// Product 2 has the lowest position, 1, and comes first.
		assertEquals(2, products.getAll().get(0).id);
		assertEquals(2, products.getByCategory(10).size());
		assertEquals("Prize 3", products.getById(3).name);
		// An id with no row gives null.
		assertNull(products.getById(9));
		// Products 1 and 3 have registered 1, giving 2. Deleting product 1 leaves 1.
		assertEquals(2, products.count2());
		products.delete(products.getById(1));
		assertEquals(1, products.count2());

		ProductCategory category = new ProductCategory();
		category.id = 10;
		category.name = "Prizes";
		db.categoryDao().insert(category);
		assertEquals("Prizes", db.categoryDao().getById(10).name);
		assertEquals(1, db.categoryDao().getAll().size());
		db.close();
	}
}
