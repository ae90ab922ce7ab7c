/*
 * Counts down `activity.sentCount`, which holds the number of uploads started together, and
 * reports only once the last one has finished. A success that brings the count to zero marks the
 * result OK, clears the title, description and preview, and refreshes the sent count. An error
 * whose body holds codes 1081, 1084 or 1085 ends the batch at once with its own message. Any other
 * error just counts down.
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

class PhotoUploadCallback(val activity: AdminGalleryActivity) : ResultCallback<Any?> {
  override fun onSuccess(`object`: Any?) {
    (`object` as JSONObject?)
    // Example: with three uploads, the count goes 3→2→1→0, and only the third finished call resets
    // the form.
    activity.sentCount--
    if (activity.sentCount == 0) {
      activity.setResult(RESULT_OK)
      activity.binding.descriptionField.setText("")
      activity.binding.titleField.setText("")
      activity.binding.previewImage.setImageResource(R.drawable.ic_camera_alt_black_24dp)
      activity.dismissDialog()
      val message = activity.getString(R.string.alert_photo_sent)
      activity.showSnackbarOnContent(message)
      activity.updateSentCount(false)
    }
  }

  override fun onError(error: ApiClient.ApiResult) {
    var sentLimitExceeded = false
    if (JsonUtil.containsText(error.body, "error.`object`.toString()", "1081")) {
      sentLimitExceeded = true
    }
    if (JsonUtil.containsText(error.body, "error.`object`.toString()", "1084")) {
      sentLimitExceeded = true
    }
    if (JsonUtil.containsText(error.body, "error.`object`.toString()", "1085")) {
      sentLimitExceeded = true
    }
    // The `when` below repeats the same checks in the same order, so 1081 wins when a body
    // contains more than one of the codes.
    if (sentLimitExceeded) {
      // Setting the count to zero closes the batch right away, whatever uploads are still pending.
      activity.sentCount = 0
      activity.dismissDialog()
      activity.updateSentCount(true)
      val message = when {
        JsonUtil.containsText(error.body, "error.`object`.toString()", "1081") ->
          activity.getString(R.string.error_album_limit)
        JsonUtil.containsText(error.body, "error.`object`.toString()", "1084") ->
          activity.getString(R.string.error_code_1084_albumId)
        JsonUtil.containsText(error.body, "error.`object`.toString()", "1085") ->
          activity.getString(R.string.error_code_1085_albumId)
        else -> activity.getString(R.string.error)
      }
      activity.showSnackbar(message)
    } else {
      // A generic failure is reported only if it is the last call to finish. The message depends
      // on that last error alone, even when earlier uploads succeeded.
      activity.sentCount--
      if (activity.sentCount == 0) {
        activity.dismissDialog()
        if (error.body == null) {
          val message = activity.getString(R.string.error_connection)
          activity.showSnackbar(message)
        } else {
          val message = activity.getString(R.string.error)
          activity.showSnackbar(message)
        }
      }
    }
  }
}
