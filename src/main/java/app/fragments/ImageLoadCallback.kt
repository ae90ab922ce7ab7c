/*
 * Receives picker results for a ChatFragment. A saved image becomes the chat's pending attachment
 * and its preview, a cancel clears both, and the other callbacks do nothing.
 */
package app.fragments

import android.graphics.Bitmap
import talrolia.BitmapUtils
import talrolia.PhotoVideoPicker

class ImageLoadCallback(owner: ChatFragment) : PhotoVideoPicker.PickerCallback {
    private val owner: ChatFragment

    init {
        this.owner = owner
    }

    override fun onSuccess() {
    }

    override fun onError() {
    }

    override fun onVideoFrameReady(bitmap: Bitmap?, path: String, duration: String) {
    }

    override fun onImageSaved(path: String) {
        val bitmap = BitmapUtils.loadBitmap(path)

        if (bitmap != null) {
            // The loaded bitmap is written back to the same path before use. A file that cannot be
            // decoded leaves the attachment unchanged.
            BitmapUtils.saveBitmap(bitmap, path)

            owner.pendingAttachment = path
            owner.boundData?.attachmentPreview?.setImageBitmap(bitmap)
        }
    }

    override fun onDismiss() {
    }

    override fun onProgress(progress: Double) {
    }

    override fun onProcessingStart() {
    }

    override fun onCancelled() {
        owner.pendingAttachment = null
        owner.boundData?.attachmentPreview?.setImageDrawable(null)
    }
}
