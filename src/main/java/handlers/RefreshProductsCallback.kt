package handlers

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient

/**
 * Refetch of the products after another user's bid on the product on screen: the stored copy is
 * read again and its price shown anew. An error only closes the progress dialog.
 */
class RefreshProductsCallback(private val activity: ProductDetailActivity) : ResultCallback<JSONObject> {

    override fun onSuccess(body: JSONObject) {
        activity.dismissDialog()
        val product = activity.product ?: return
        activity.productService?.getProduct(product.id)?.let { activity.product = it }
        activity.updatePriceInfo(true)
    }

    override fun onError(result: ApiClient.ApiResult) {
        activity.dismissDialog()
    }
}
