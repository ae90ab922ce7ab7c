// Stand-in for the device camera. There is no sensor here: the "camera" looks at one image file,
// camera.png in the app's files directory, and every preview frame is that image (none while the
// file is missing). Frames come at most about ten times a second, as from a slow preview.
package scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import java.io.File

class CameraDevice private constructor(private val file: File) {

    val previewSize: Size?
        get() {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            if (file.exists()) file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size, options) }
            return if (options.outWidth > 0) Size(options.outWidth, options.outHeight) else null
        }

    /** The next preview frame, or null when the camera sees nothing. */
    fun nextFrame(): Bitmap? {
        Thread.sleep(100)
        return if (file.exists()) file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
    }

    fun release() {}

    companion object {
        fun open(context: Context) = CameraDevice(File(context.filesDir, "camera.png"))
    }
}
