/*
 * Responds to a product price refresh. On success it reloads the product from productService by
 * id, redraws the price info, shows the current price and currency, and closes the dialog.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class ProductPriceRefreshCallback(private val activity: ProductDetailActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.product = activity.productService?.getProduct(activity.product!!.id)

        activity.updatePriceInfo(true)

        activity.showSnackbarOnContent(activity.getString(R.string.actual_price, activity.product!!.price, activity.product!!.currency))

        activity.dismissDialog()
    }

    /**
     * Errors only close the dialog, with no message.
     */
    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
    }
}
