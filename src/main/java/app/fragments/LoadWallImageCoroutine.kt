/*
 * Decodes an image received as input content, saves a copy as wall_temp.png, stores that path in
 * attachmentPath, and then shows the image in the fragment's image view.
 */
package app.fragments

import android.graphics.Bitmap
import android.os.Build
import androidx.core.view.inputmethod.InputContentInfoCompat
import talrolia.BitmapUtils
import talrolia.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WallFragment.loadImage(it: InputContentInfoCompat) {
    var bitmap: Bitmap? = null
    withContext(Dispatchers.IO) {
        // Below Android 7.1 nothing is loaded, so the image view is given a null bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            bitmap = BitmapUtils.loadBitmap(activity, it.contentUri)
            val imagePath =
                FileUtils.getFile(activity, "wall_temp.png")
            attachmentPath = imagePath.path

            BitmapUtils.saveBitmap(bitmap, attachmentPath)
        }
    }
    val localBitmap = bitmap
    boundData?.imageView?.setImageBitmap(localBitmap)
}
