/*
 * Uploads the images from a multi-item pick, capped at the album's per-user limit. Each one is
 * decoded, written to its own file and sent with `PhotoUploadCallback`. `sentCount` starts at the
 * number of items to send and is counted down, here for items that fail locally and in the
 * callback for each reply.
 */
package admin.push.listeners

import android.content.ClipData
import android.graphics.Bitmap
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.manager.ArticleApi
import talrolia.BitmapUtils
import talrolia.FileUtils
import java.io.File

class UploadClipDataTask(val activity: AdminGalleryActivity, val clipData: ClipData?) : () -> Unit {
  override fun invoke() {
    if (clipData != null) {
      // Send no more items than the album's per-user limit, when one is set
      val maxSent = if ((activity.album?.limitPerUser ?: 0) > 0) {
        activity.album?.limitPerUser ?: clipData.itemCount
      } else {
        clipData.itemCount
      }
      val toSent = minOf(maxSent, clipData.itemCount)
      if (clipData.itemCount > 0) {
        val message = activity.getString(R.string.sending)
        activity.showDialog(message)
        // The count is set before any upload starts, so callbacks that arrive early still count
        // down from the full total.
        activity.sentCount = toSent
      }
      for (i in 0 until toSent) {
        val item: ClipData.Item = clipData.getItemAt(i)
        val uri = item.uri
        // Each index gets its own file name, so concurrent uploads in one batch do not overwrite
        // each other's files.
        val photoFile: File? = FileUtils.getFile(activity, "image" + i + "jpeg")
        val bmp: Bitmap? = BitmapUtils.loadBitmap(activity, uri)
        // If loading or file creation fails, nothing is written and the item is not uploaded.
        if (bmp != null && photoFile != null) {
          BitmapUtils.saveBitmap(bmp, photoFile)
          val api = ArticleApi(activity)
          api.uploadPhoto(activity.albumType,
              photoFile,
              "",
              "",
              activity.album?.id ?: -1,
              PhotoUploadCallback(activity)
          )
        } else if (--activity.sentCount == 0) {
          activity.dismissDialog()
        }
      }
    }
  }
}
