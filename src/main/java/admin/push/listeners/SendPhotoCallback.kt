/*
 * Handles the reply to a single photo upload. Success marks the result OK, disables the primary
 * button, clears the form and refreshes the sent count. Failure dismisses the dialog and picks a
 * message. Codes 1081, 1084 and 1085 also refresh the sent count with `true`.
 */
package admin.push.listeners

import android.app.Activity.RESULT_OK
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import app.handlers.JsonUtil
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class SendPhotoCallback(val activity: AdminGalleryActivity) : ResultCallback<Any?> {
  override fun onSuccess(`object`: Any?) {
    val json = `object` as JSONObject?
    activity.setResult(RESULT_OK)
    // The button stays disabled after a success, so the same form cannot be sent twice without
    // other code enabling it again.
    activity.binding.primaryButton.isEnabled = false
    activity.binding.descriptionField.setText("")
    activity.binding.titleField.setText("")
    activity.binding.previewImage.setImageResource(R.drawable.ic_camera_alt_black_24dp)
    activity.dismissDialog()
    val successMessage = activity.getString(R.string.alert_photo_sent)
    activity.showSnackbarOnContent(successMessage)
    activity.updateSentCount(false)
  }

  override fun onError(error: ApiClient.ApiResult) {
    activity.dismissDialog()
    // A missing body is checked first, so it is always reported as a connection problem before any
    // code is looked for.
    if (error.body == null) {
      val message = activity.getString(R.string.error_connection)
      activity.showSnackbar(message)
    } else if (JsonUtil.containsText(error.body, "error.`object`.toString()", "1081")) {
      val message = activity.getString(R.string.error_album_limit)
      activity.showSnackbar(message)
      activity.updateSentCount(true)
    } else if (JsonUtil.containsText(error.body, "error.`object`.toString()", "1084")) {
      val message = activity.getString(R.string.error_code_1084_albumId)
      activity.showSnackbar(message)
      activity.updateSentCount(true)
    } else if (JsonUtil.containsText(error.body, "error.`object`.toString()", "1085")) {
      val message = activity.getString(R.string.error_code_1085_albumId)
      activity.showSnackbar(message)
      activity.updateSentCount(true)
    } else {
      val message = activity.getString(R.string.error)
      activity.showSnackbar(message)
    }
  }
}
