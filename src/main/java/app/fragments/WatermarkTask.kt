/*
 * Scales the fragment's loaded watermark to a percentage of the photo width and overlays it at a
 * position chosen by photoBoothLayout. When a file path is given, it stores the result as
 * photoBitmap and saves it to disk. The bitmap work runs on Dispatchers.Default. The ImageView is
 * updated after withContext returns, on the caller's context.
 */
package app.fragments

import android.graphics.Bitmap
import android.graphics.Matrix
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import talrolia.BitmapUtils

suspend fun WatermarkTask(fragment: PhotoBoothFragment, imageView: ImageView?, image: Bitmap, filePath: String) {
    var wBitmap: Bitmap? = null
    // Without a watermark bitmap nothing is drawn or saved.
    if (fragment.loadedBitmap == null) return

    withContext(Dispatchers.Default) {
        val photoWidth = image.width
        val photoHeight = image.height

        var watermarkWidth = fragment.config?.photoBoothWidth ?: 0.0
        // photoBoothWidth is a percent of the photo width: 20 on a 1000px photo gives 200px.
        watermarkWidth = watermarkWidth / 100 * photoWidth
        val watermark = fragment.loadedBitmap!!
        val matrix = Matrix()
        // A missing config or a width under 1px leaves wBitmap null, so the view is not touched.
        if (watermarkWidth.toInt() == 0) return@withContext
        // Uniform scale keeps the aspect ratio: 200px target over a 400px watermark gives 0.5.
        val scale = watermarkWidth.toInt().toFloat() / watermark.width
        matrix.postScale(scale, scale)
        val scaled = Bitmap.createBitmap(watermark, 0, 0, watermark.width, watermark.height, matrix, true)
        // The scaled copy replaces loadedBitmap, so a later call scales from this one.
        fragment.loadedBitmap = scaled

        val wHeight = scaled.height
        val wWidth = scaled.width

        // position of the watermark on the photo
        val result = when (fragment.config?.photoBoothLayout) {
            // Positions: 0 bottom-left, 1 bottom-center, 2 bottom-right, 3 middle-right, 4
            // top-right, 5 top-center, 6 top-left, 7 middle-left; any other value goes top-left.
            0 -> {
                BitmapUtils.overlay(image, scaled, 0, photoHeight - wHeight)
            }
            1 -> {
                BitmapUtils.overlay(image, scaled, photoWidth / 2 - wWidth / 2, photoHeight - wHeight)
            }
            2 -> {
                BitmapUtils.overlay(image, scaled, photoWidth - wWidth, photoHeight - wHeight)
            }
            3 -> {
                BitmapUtils.overlay(image, scaled, photoWidth - wWidth, photoHeight / 2 - wHeight / 2)
            }
            4 -> {
                BitmapUtils.overlay(image, scaled, photoWidth - wWidth, 0)
            }
            5 -> {
                BitmapUtils.overlay(image, scaled, photoWidth / 2 - wWidth / 2, 0)
            }
            6 -> {
                BitmapUtils.overlay(image, scaled, 0, 0)
            }
            7 -> {
                BitmapUtils.overlay(image, scaled, 0, photoHeight / 2 - wHeight / 2)
            }
            else -> {
                BitmapUtils.overlay(image, scaled, 0, 0)
            }
        }
        wBitmap = result

        // An empty path skips both photoBitmap and the save.
        if (filePath.isNotEmpty()) {
            fragment.photoBitmap = result
            BitmapUtils.saveBitmap(result, filePath)
        }
    }
    // The view is only set when an overlay was produced.
    if (wBitmap != null) imageView?.setImageBitmap(wBitmap)
}
