package app.handlers

import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.mkonferencja.optometria.R

/**
 * When invoked, places a bid on the product shown in ProductDetailActivity using the activity's
 * current bid amount. A sending dialog is shown first, and AuctionBidCallback, given the same
 * amount, handles the reply.
 */
class SendProductFeedbackAction(private val activity: ProductDetailActivity) : () -> Unit {
    override fun invoke() {
        val productActivity = activity;
        val amount = productActivity.bidAmount
        productActivity.showDialogById(R.string.sending)
        val productService = productActivity.productService
        if (productService != null) {
            val product = productActivity.product
            // If the activity holds no product, this throws after the dialog has already been
            // shown.
            product!!
            productService.placeBid(product.id, amount, AuctionBidCallback(productActivity, amount))
        }
    }
}
