/*
 * A no-argument function object that, when invoked, hands the stored product and nullable label to
 * the activity's registerProduct.
 */
package pl.elnobex.mkonferencja.activities

import pl.elnobex.mkonferencja.manager.product.Product

class ProductUpdateAction(
    private val activity: ProductDetailActivity,
    private val product: Product,
    private val label: String?
) : () -> Unit
{
    override fun invoke() {
        activity.registerProduct(product, label)
    }
}
