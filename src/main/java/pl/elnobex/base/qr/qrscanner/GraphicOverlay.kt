/*
 * Draws a list of Graphic objects on top of a camera preview. setCameraInfo stores the preview
 * size from a CameraSource, matched to the device orientation. Each onDraw pass draws the graphics
 * in list order while holding a private lock.
 */
package pl.elnobex.base.qr.qrscanner

import scanner.CameraSource
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class GraphicOverlay(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * onDraw holds this lock for the whole pass over graphics.
     */
    private val lock = Any()
    private var previewWidth: Int = 0
    private var previewHeight: Int = 0
    val graphics: ArrayList<Graphic> = arrayListOf()

    /**
     * Base class for items the overlay draws. Each one keeps the overlay's context, taken when it
     * is constructed.
     */
    abstract class Graphic(overlay: GraphicOverlay) {
        val context: Context

        init {
            this.context = overlay.context
        }

        /**
         * Draw the graphic on the supplied canvas.
         */
        abstract fun draw(canvas: Canvas)
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (previewWidth > 0 && previewHeight > 0) {
            width
            height
        }

        synchronized(lock) {
            for (graphic in graphics) {
                graphic.draw(canvas)
            }
        }
    }

    fun setCameraInfo(cameraSource: CameraSource) {
        // If the camera has no preview size yet, the stored size is left as it was, which is zero
        // at start.
        val size = cameraSource.previewSize ?: return
        val min: Int
        val max: Int

        // In portrait, size.height is used as width and size.width as height; in landscape it is the other
        // way round.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            min = size.height
            max = size.width
        } else {
            min = size.width
            max = size.height
        }

        previewWidth = min
        previewHeight = max
    }
}
