/*
 * Handles the result of an auction bid request on the product detail screen. On success it stores
 * the bid price as both the current bid and the user's bid, sets bidStatus to 1, redraws the price
 * info and closes the dialog. On error it picks a message from the error codes in the response
 * body, shows it in a snackbar and closes the dialog.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class AuctionBidCallback(private val activity: ProductDetailActivity, private val price: Double) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        // product must be non-null here, or the !! throws.
        activity.product!!.currentBid = price
        activity.product!!.bidStatus = 1
        activity.product!!.userBid = price

        activity.updatePriceInfo(true)

        activity.dismissDialog()
    }

    override fun onError(error: ApiClient.ApiResult) {
        val errorText: String
        val jsonObject = error.body
        // A missing body gives the connection error, and a body with none of the listed codes
        // gives the generic error.
        errorText = if (jsonObject != null) {
            if (JsonErrorChecks.containsErrorCode(jsonObject, "jsonObject.toString()", "1050") ||
                JsonErrorChecks.containsErrorCode(jsonObject, "jsonObject.toString()", "1051")) {
                activity.getString(R.string.error_auction_finished)
            } else if (JsonErrorChecks.containsErrorCode(jsonObject, "jsonObject.toString()", "1052") ||
                JsonErrorChecks.containsErrorCode(jsonObject, "jsonObject.toString()", "1053") ||
                JsonErrorChecks.containsErrorCode(jsonObject, "jsonObject.toString()", "1054")) {
                activity.getString(R.string.error_auction_wrong_price)
            } else if (JsonErrorChecks.containsErrorCode(jsonObject, "jsonObject.toString()", "1049")) {
                activity.getString(R.string.error_auction_not_started_yet)
            } else {
                activity.getString(R.string.error)
            }
        } else {
            activity.getString(R.string.error_connection)
        }

        activity.showSnackbar(errorText)

        activity.dismissDialog()
    }
}
