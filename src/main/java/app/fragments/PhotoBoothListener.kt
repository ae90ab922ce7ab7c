/*
 * Reacts to photo picker events for PhotoBoothFragment, and only cancellation and a saved image do
 * anything. Cancelling clears the preview image. A saved image is decoded to a bitmap, kept on the
 * fragment as photoBitmap and drawn into the preview. After that the progress view, save label and
 * share button are made visible.
 */
package app.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talrolia.BitmapUtils
import talrolia.PhotoVideoPicker

internal class PhotoBoothListener(private val photoBooth: PhotoBoothFragment) : PhotoVideoPicker.PickerCallback {
    override fun onSuccess() {
    }

    override fun onProgress(percent: Double) {
    }

    override fun onCancelled() {
        val binding = photoBooth.boundData
        val imageView = binding?.imageView
        imageView?.setImageDrawable(null as Drawable?)
    }

    override fun onError() {
    }

    override fun onImageSaved(imagePath: String) {
        val photoBooth = photoBooth
        // The job runs in the fragment's lifecycle scope, so it is cancelled if that lifecycle is
        // destroyed before the work completes.
        photoBooth.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                photoBooth.photoBitmap = BitmapUtils.loadBitmap(imagePath)
                val bitmap = photoBooth.photoBitmap
                val binding = photoBooth.boundData
                val imageView = binding?.imageView
                // If the path fails to decode, the preview stays unchanged, but the controls below
                // are still revealed.
                if (bitmap != null) {
                    PhotoBoothFragment.loadImageInto(photoBooth, bitmap, imageView, imagePath)
                }
            }

            val progress = photoBooth.boundData?.progressView
            if (progress != null) {
                progress.visibility = 0
            }

            val saveLabel = photoBooth.boundData?.saveLabel
            if (saveLabel != null) {
                saveLabel.visibility = 0
            }

            val shareButton = photoBooth.boundData?.shareButton
            if (shareButton != null) {
                shareButton.visibility = 0
            }

        }
    }

    override fun onProcessingStart() {
    }

    override fun onVideoFrameReady(frame: Bitmap?, filePath: String, mimeType: String) {
    }

    override fun onDismiss() {
    }
}
