/*
 * Resets the push form of AdminPushActivity after a successful request: it clears the text fields,
 * deselects every group, drops the push date and shows a done snackbar. Failure only shows an
 * error snackbar, and both outcomes call dismissDialog first.
 */
package admin.push.listeners

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class PushFormResetCallback(private val activity: AdminPushActivity): ResultCallback<JSONObject> {

    override fun onSuccess(json: JSONObject?) {
        activity.dismissDialog()
        activity.resultChanged = true
        activity.binding.searchField.setText("")
        activity.binding.nameField.setText("")
        activity.binding.emailField.setText("")
        activity.binding.addressField.setText("")
        activity.binding.phoneField.setText("")
        (0 until activity.groups.size).map { activity.groups[it] }.forEach { it.selected = false }
        activity.pushDate = null
        activity.showSnackbarOnContent(activity.getString(R.string.done))
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        // A null body becomes a connection error message, and any other body becomes the generic
        // error.
        when (error.body) {
            null -> activity.showSnackbar(activity.getString(R.string.error_connection))
            else -> activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
