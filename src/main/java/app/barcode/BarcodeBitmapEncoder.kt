package app.barcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

/**
 * Draws a code with ZXing as a black-on-white bitmap: a QR code 600 px square, a linear code
 * 600 x 200 px.
 */
class BarcodeBitmapEncoder {
    fun encode(contents: String, format: BarcodeFormat, hints: Map<EncodeHintType, *>?): Bitmap {
        val height = if (format == BarcodeFormat.QR_CODE) SIZE else SIZE / 3
        val matrix = MultiFormatWriter().encode(contents, format, SIZE, height, hints)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val SIZE = 600
    }
}
