/*
 * Handles the server reply to sending a business card from a speaker screen. Success shows a
 * confirmation snackbar and closes the progress dialog. Failure closes the dialog first, then
 * shows either an already-sent message or a connection error, chosen by the response body.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class BusinessCardCallback2 : ResultCallback<Any?> {
    private val activity: SpeakerActivity?

    public override fun onSuccess(result: Any?) {
        // Only a type check; the result itself is not read.
        result as JSONObject?
        val message = activity!!.getString(R.string.alert_business_card_send)
        activity.showSnackbarOnContent(message)

        activity.dismissDialog()
    }

    public override fun onError(apiResult: ApiClient.ApiResult) {
        activity!!.dismissDialog()

        // A body matching code 1022 selects the already-sent message; no body or any other body
        // shows the connection error.
        if (apiResult.body != null && JsonUtil.containsText(
                apiResult.body!!,
                "jsonObject.toString()",
                "1022"
            )
        ) {
            activity.showSnackbar(activity.getString(R.string.alert_business_card_already_send))
        } else {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }

    constructor(activity: SpeakerActivity?) {
        this.activity = activity
    }
}
