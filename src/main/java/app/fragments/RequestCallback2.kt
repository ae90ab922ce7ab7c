/*
 * Handles a request made for a BusinessCardFragment: success dismisses the progress indicator and
 * reloads the cards, failure dismisses it and shows an error snackbar.
 */
package app.fragments

import app.account.ResultCallback
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient

class RequestCallback2(
    val parent: BusinessCardFragment
) :
    ResultCallback<JSONObject?> {
    override fun onSuccess(data: JSONObject?) {
        val jsonData = data as JSONObject?
        parent.dismissProgress()
        parent.loadBusinessCards()
    }

    override fun onError(error: ApiClient.ApiResult) {
        parent.dismissProgress()
        // A response body picks the general error text; without one, the connection error text is
        // used.
        if (error.body != null) {
            val msg = parent.getString(R.string.error)
            AppHelpers.showSnackbarColor(parent, msg)
        } else {
            val msg: String = parent.getString(R.string.error_connection)
            AppHelpers.showSnackbarColor(parent, msg)
        }
    }
}
