/*
 * Handles the payment request result for PaymentActivity. Success expects a redirectUrl in the
 * JSON and opens it, finishing the activity only when the link could be opened. Errors are sorted
 * by codes found in the body: 1046 reports an already paid order, 1043 resets the selection,
 * reloads data and lists the unavailable items in a dialog, and anything else shows a generic
 * error.
 */
package app.handlers

import android.text.TextUtils
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.PaymentActivity
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showMessageDialog
import app.listeners.openLink

class PaymentResultHandler(
    private val activity: PaymentActivity
) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.dismissDialog()
        val redirectUrl = result?.optString("redirectUrl")
        // TextUtils.isEmpty covers both a null result and an empty string, so the !! below cannot
        // fail.
        if (TextUtils.isEmpty(redirectUrl)) {
            activity.showSnackbar(activity.getString(R.string.error_payu_redirect_url))
            return
        }

        if (activity.openLink(redirectUrl!!)) {
            activity.finish()
        } else {
            activity.showSnackbar(activity.getString(R.string.error))
        }
    }

    override fun onError(error: ApiResult) {
        activity.dismissDialog()
        val body = error.body
        if (body == null) {
            activity.showSnackbar(activity.getString(R.string.error_connection))
            return
        }

        if (body.containsText("err.toString()", "1046")) {
            activity.showSnackbar(activity.getString(R.string.error_payment_paid))
            return
        }

        if (body.containsText("err.toString()", "1043")) {
            // Clears the selection and totals and refetches data before the dialog is shown.
            activity.checkedItems.clear()
            activity.registeredCount = 0
            activity.totalPrice = 0
            activity.fetchData()

            val errors = body.optJSONArray("errors")
            var itemIds: List<String>? = null
            if (errors != null) {
                for (i in 0 until errors.length()) {
                    val error = errors.optJSONObject(i)
                    if (error.optInt("code") == 1043) {
                        // The message of a 1043 error holds comma-separated item ids, so "12,15"
                        // becomes ["12", "15"]; a later 1043 entry overwrites an earlier one.
                        itemIds = error.optString("message").split(",")
                    }
                }
            }

            val builder = StringBuilder()
            if (itemIds != null) {
                for (itemString in itemIds) {
                    val items = activity.agendaItems!!
                    for (item in items) {
                        // Each id is matched against the loaded agenda items, and each match adds
                        // its subtitle on its own line.
                        if (itemString.toInt() == item.id) {
                            builder.append(item.subtitle)
                            builder.append("\n")
                        }
                    }
                }
            } else {
                // With no errors array, the dialog lists a single dash.
                builder.append("-")
            }

            val unavailableItems = builder.toString()
            activity.showMessageDialog(activity.getString(R.string.info), activity.getString(R.string.error_workshop_unavaiable, unavailableItems), null, activity.getString(R.string.ok))
            return
        }

        activity.showSnackbar(activity.getString(R.string.error))
    }
}
