/*
 * Crops the image at avatarPath to a centred square on the IO dispatcher and overwrites the file
 * with the crop. Back on the caller's context, it shows the result in the avatar view, sets the
 * avatar flags and refreshes the save button. The path is stored on the activity before any
 * loading.
 */
package app.handlers

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.activities.UserActivity
import talrolia.BitmapUtils

class AvatarSaver(private val userActivity: UserActivity, private val avatarPath: String) {

    suspend fun saveAvatar() {
        userActivity.avatarPath = avatarPath
        val square = withContext(Dispatchers.IO) {
            val bitmap = BitmapUtils.loadBitmap(avatarPath)
            if (bitmap != null) {
                // crop to a centred square
                val croppedBitmap = if (bitmap.width >= bitmap.height) {
                    // For a 400x300 image the x offset is 200 - 150 = 50, which gives a 300x300
                    // square covering columns 50 to 349.
                    Bitmap.createBitmap(
                        bitmap,
                        bitmap.width / 2 - bitmap.height / 2,
                        0,
                        bitmap.height,
                        bitmap.height
                    )
                } else {
                    Bitmap.createBitmap(bitmap, 0,
                        bitmap.height / 2 - bitmap.width / 2,
                        bitmap.width,
                        bitmap.width
                    )
                }
                BitmapUtils.saveBitmap(croppedBitmap, avatarPath)
                return@withContext croppedBitmap
            }
            // If the bitmap cannot be loaded, null is passed on and the avatar view is cleared.
            return@withContext null
        }
        userActivity.binding.avatarView.setImageBitmap(square)
        userActivity.avatarRemoved = true
        userActivity.avatarCleared = false
        userActivity.updateSaveButton()
    }

}
