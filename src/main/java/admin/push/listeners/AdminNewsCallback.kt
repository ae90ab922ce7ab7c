/*
 * Turns the outcome of a news request into UI updates on AdminNewsActivity. Success clears the
 * title, the message and the photo and shows a done snackbar; failure shows an error snackbar.
 * Both paths call dismissDialog first.
 */
package admin.push.listeners

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class AdminNewsCallback(private val activity: AdminNewsActivity): ResultCallback<JSONObject> {

    override fun onSuccess(json: JSONObject?) {
        activity.dismissDialog()
        activity.resultChanged = true
        activity.binding.editTextNewsTitle.setText("")
        activity.binding.editTextNewsMessage.setText("")
        activity.binding.photoView.setImageResource(R.drawable.ic_camera_alt_black_24dp)
        // Reset together with the placeholder image, so the flag matches the photo view.
        activity.hasPhoto = false
        activity.showSnackbarOnContent(activity.getString(R.string.done))
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        // A null body is reported as a connection error; any body at all is reported as a generic
        // error.
        when (error.body) {
            null -> activity.showSnackbar(activity.getString(R.string.error_connection))
            else -> activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
