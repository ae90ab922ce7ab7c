/*
 * start opens the camera, sets running and spawns one loop thread; stop clears running, waits for
 * that thread, then releases the camera, so nextFrame is never called on a released device.
 * Calling start while already running does nothing.
 */
package scanner

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Size
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Takes preview frames from the camera on a background thread, looks for a QR code in each and
 * reports every code found to codeListener on the main thread.
 */
class CameraSource(private val context: Context, @JvmField val codeListener: CodeListener) {

    fun interface CodeListener {
        fun onCodeScanned(code: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))
    }
    private var device: CameraDevice? = null
    private var thread: Thread? = null

    /**
     * Volatile so the loop thread sees the write in stop and leaves its while loop.
     */
    @Volatile
    private var running = false

    /** Size of the preview frames, or null before the camera is started. */
    val previewSize: Size?
        get() = device?.previewSize

    fun start() {
        if (running) return
        val camera = CameraDevice.open(context)
        device = camera
        running = true
        thread = Thread {
            while (running) {
                val frame = camera.nextFrame() ?: continue
                val code = decode(frame)
                if (code != null) {
                    // A code seen in several frames is posted once per frame; BaseFragment drops
                    // the repeats through isProcessingCode.
                    mainHandler.post { codeListener.onCodeScanned(code) }
                }
            }
        }.apply { start() }
    }

    fun stop() {
        running = false
        thread?.join()
        thread = null
        device?.release()
        device = null
    }

    private fun decode(frame: Bitmap): String? {
        // One ARGB int per pixel, so a 640×480 frame needs 307,200 entries.
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val source = RGBLuminanceSource(frame.width, frame.height, pixels)
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            null
        } finally {
            // Clears the reader's state from this frame before the next decode.
            reader.reset()
        }
    }
}
