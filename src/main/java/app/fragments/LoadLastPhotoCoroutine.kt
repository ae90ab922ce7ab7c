/*
 * Loads the last saved photo-booth picture from app storage on the IO dispatcher and shows it.
 * When no picture is found, it hands a blank 512 by 512 bitmap to loadImageInto.
 */
package app.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun PhotoBoothFragment.loadLast() {
    withContext(Dispatchers.IO) {
        val image = File(requireContext().filesDir, "temp")
        val imagePath = "${image.path}/photo_booth_temp.jpeg"
        val localFile = File(imagePath)
        if (localFile.exists()) {
            // If the file is missing, photoBitmap keeps whatever value it already had.
            photoBitmap = BitmapFactory.decodeFile(localFile.path)
        }
    }
    boundData?.loadingView?.visibility = View.VISIBLE
    if (photoBitmap != null) {
        boundData?.container?.visibility = View.VISIBLE
        boundData?.placeholder?.visibility = View.VISIBLE
        boundData?.imageView?.setImageBitmap(photoBitmap)
    } else {
        val bitmapPlaceholder = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
        loadImageInto(bitmapPlaceholder, boundData?.imageView, null)
    }
}
