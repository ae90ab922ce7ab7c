/*
 * Turns the result of a business-card send into feedback on the profile screen, dismissing its
 * dialog and showing a snackbar chosen by the outcome.
 */
package app.handlers

import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent

class BusinessCardCallback(private val activity: ProfileActivity) : ResultCallback<JSONObject> {

    /**
     * [activity] Activity whom the result should be passed to.
     */

    override fun onSuccess(jsonObject: JSONObject?) {
        activity.showSnackbarOnContent(activity.getString(R.string.alert_business_card_send))
        activity.dismissDialog()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        val str = error.body
        // The body is matched on its text form, so "1022" anywhere in it selects the already-sent
        // message; a null body or any other content gets the connection error.
        if (str != null && str.toString().contains("1022")) {
            activity.showSnackbar(activity.getString(R.string.alert_business_card_already_send))
        } else {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }
}
