/*
 * Reports the result of saving a business card. On success or failure it closes the progress
 * dialog first; success then shows a saved message over the content, and failure shows an error
 * snackbar.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult

class BusinessCardCallback3(private val activity: BusinessCardActivity): ResultCallback<JSONObject> {
    override fun onSuccess(data: JSONObject) {
        activity.dismissDialog()
        activity.showSnackbarOnContent(activity.getString(R.string.alert_business_card_saved))
    }

    override fun onError(apiResult: ApiResult) {
        activity.dismissDialog()
        // A status code of 0 gets the connection error message; every other code gets the generic
        // error.
        if(apiResult.statusCode==0){
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }else{
            activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
