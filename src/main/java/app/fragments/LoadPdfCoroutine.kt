/*
 * Renders the first page of the fragment's stored certificate PDF into its image view, opening and
 * drawing on the IO dispatcher and setting the bitmap on the main thread. The descriptor, renderer
 * and page are each closed on every path, including when the renderer constructor throws. Any
 * exception is swallowed, and the progress and content views are hidden whatever the outcome.
 */
package app.fragments

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CertFragment.loadPdf() {
    try {
        withContext(Dispatchers.IO) {
            val descriptor = ParcelFileDescriptor.open(
                certFile,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            val renderer = try {
                PdfRenderer(descriptor)
            } catch (e: Exception) {
                descriptor.close()
                throw e
            }
            try {
                val page = renderer.openPage(0)
                try {
                    // Render the first page at the view's width, keeping the page's aspect ratio
                    val width = boundData?.imageView?.width ?: 720
                    // For example, a 1080-wide view and a 595×842 page give 1080 / 595 × 842 ≈
                    // 1528 as the height.
                    val height = (width.toFloat() / page.width * page.height).toInt()
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    withContext(Dispatchers.Main) { boundData?.imageView?.setImageBitmap(bitmap) }
                } finally {
                    page.close()
                }
            } finally {
                renderer.close()
            }
        }
    } catch (ignored: Exception) {
    }
    boundData?.progress?.visibility = View.GONE
    boundData?.content?.visibility = View.GONE
}

/** The stored certificate file under the getter name the download helpers call. */
fun CertFragment.getCertFile(): java.io.File = certFile
