/*
 * Uploads the single chosen photo with its title and description to the selected album, and leaves
 * the reply to `SendPhotoCallback`.
 */
package admin.push.listeners

import app.util.AppUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.manager.ArticleApi
import java.io.File

class SendPhotoTask(val activity: AdminGalleryActivity) : () -> Unit {
  override fun invoke() {
    // `photoPath` must be set before this runs, or the `!!` throws.
    val photoFile = File(activity.photoPath!!)
    val description = AppUtils.getTextOrEmpty(activity.binding.descriptionField)
    val title = AppUtils.getTextOrEmpty(activity.binding.titleField)
    val message = activity.getString(R.string.sending)
    activity.showDialog(message)
    val api = ArticleApi(activity)
    api.uploadPhoto(activity.albumType,
        photoFile,
        description,
        title,
        activity.album?.id ?: -1,
        SendPhotoCallback(activity)
    )
  }
}
