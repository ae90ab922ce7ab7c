/*
 * Applies a binary patch to a source to rebuild a file, and holds four other unrelated helpers.
 * The first is a set of one-dimensional convolution routines for 16-bit, 8-bit and float images
 * that only fill pixels near an image edge. The others are an elevation-offset updater for views
 * and an L* lightness to colour converter. applyPatch reads a header and then a stream of opcodes,
 * passing each copy to copyFromPatch or copyFromSource; all three share one 16384-byte buffer and
 * a shrinking output budget. The "Borders" routines fill the first kCenter and last kSize -
 * kCenter - 1 columns of each row, while the "Image" routines fill the same counts of rows at the
 * top and bottom, and none of them write the interior.
 */
package app.nav

import aa.n_2
import aa.o
import aa.p_2
import android.view.View
import android.view.ViewParent
import com.yalantis.ucrop.R
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import n0.z

/**
 * Library pieces that R8 had merged into the AppHelpers object, moved here unchanged because they
 * cannot compile against the real libraries (internals, types with no counterpart on the class
 * path, or attributes of a newer androidx.core). Nothing in the app calls them. This file is on
 * build/excluded-sources.txt; see the README (grab-bag pieces left out). argbFromLstar reads
 * AppHelpers.whitePoint, which stays in AppHelpers.
 */
object AppHelpersLibraryPieces {

    /**
     * Five attribute ids in a fixed order: the platform's color, alpha and lStar, then alpha and
     * lStar as declared in the imported R class.
     */
    val colorAttrs = intArrayOf(
        android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar,
        R.attr.alpha, R.attr.lStar
    )

    // Patch stream: magic, version, then opcodes that copy either from the patch or from the source
    fun applyPatch(source: o, patch: InputStream, out: OutputStream, maxSize: Long): Long {
        // The buffer is 16384 bytes because both copy helpers move data in chunks of at most 16384
        // bytes and index buf up to that size.
        val buf = ByteArray(16384)
        // DataInputStream gives the big-endian readInt, readUnsignedShort and readLong calls that
        // the header and opcodes are read with.
        val dataStream = DataInputStream(BufferedInputStream(patch, 4096))
        val magic = dataStream.readInt()
        // Any mismatch stops the patch before a single byte is written, and the bad value is shown
        // in hex in the message.
        if (magic != -771763713) {
            throw n_2("Unexpected magic=" + String.format("%x", magic))
        }
        val version = dataStream.read()
        // Only version 4 is accepted, read as a single byte.
        if (version != 4) {
            throw n_2("Unexpected version=$version")
        }
        // Running total of bytes written, which is both the return value and the basis of the
        // remaining budget.
        var outputLength = 0L
        try {
            while (true) {
                // The budget is recomputed before every opcode, so a copy that would push the
                // total past maxSize is rejected by the copy helpers before it writes anything.
                val remainingOutputLength = maxSize - outputLength
                val opcode = dataStream.read()
                // A patch must end with opcode 0, so running out of bytes first counts as an error
                // and not as a normal end.
                if (opcode == -1) throw IOException("Patch file overrun")
                if (opcode == 0) break
                when (opcode) {
                    // Literal data whose length is an unsigned 16-bit value, followed by that many
                    // patch bytes.
                    0xf7 -> {
                        val numBytes = dataStream.readUnsignedShort()
                        copyFromPatch(buf, dataStream, out, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    // Literal data whose length is a signed int; a negative length is refused by
                    // copyFromPatch.
                    0xf8 -> {
                        val numBytes = dataStream.readInt()
                        copyFromPatch(buf, dataStream, out, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    // Opcodes 0xf9 to 0xff copy bytes from the source, differing only in field
                    // widths (offset/length): f9 u16/u8, fa u16/u16, fb u16/int, fc int/u8, fd
                    // int/u16, fe int/int, ff long/int. For example, f9 with offset 16 and length
                    // 3 copies source bytes 16 to 18.
                    0xf9 -> {
                        val inputOffset = dataStream.readUnsignedShort().toLong()
                        val numBytes = dataStream.read()
                        if (numBytes == -1) throw IOException("Unexpected end of patch")
                        copyFromSource(buf, source, out, inputOffset, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    0xfa -> {
                        val inputOffset = dataStream.readUnsignedShort().toLong()
                        val numBytes = dataStream.readUnsignedShort()
                        copyFromSource(buf, source, out, inputOffset, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    0xfb -> {
                        val inputOffset = dataStream.readUnsignedShort().toLong()
                        val numBytes = dataStream.readInt()
                        copyFromSource(buf, source, out, inputOffset, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    0xfc -> {
                        val inputOffset = dataStream.readInt().toLong()
                        val numBytes = dataStream.read()
                        if (numBytes == -1) throw IOException("Unexpected end of patch")
                        copyFromSource(buf, source, out, inputOffset, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    0xfd -> {
                        val inputOffset = dataStream.readInt().toLong()
                        val numBytes = dataStream.readUnsignedShort()
                        copyFromSource(buf, source, out, inputOffset, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    0xfe -> {
                        val inputOffset = dataStream.readInt().toLong()
                        val numBytes = dataStream.readInt()
                        copyFromSource(buf, source, out, inputOffset, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    0xff -> {
                        val inputOffset = dataStream.readLong()
                        val numBytes = dataStream.readInt()
                        copyFromSource(buf, source, out, inputOffset, numBytes, remainingOutputLength)
                        outputLength += numBytes.toLong()
                    }
                    else -> {
                        // Opcodes 1 to 0xf6 are themselves the literal length: opcode 5 copies the
                        // next 5 patch bytes straight to out.
                        copyFromPatch(buf, dataStream, out, opcode, remainingOutputLength)
                        outputLength += opcode.toLong()
                    }
                }
            }
        } finally {
            // Flushes even when an opcode throws, so bytes already written reach out before the
            // exception leaves.
            out.flush()
        }
        // Equals the sum of all copy lengths, which never exceeds maxSize.
        return outputLength
    }

    /**
     * Copies copyLength bytes starting at inputOffset of the source into out. It checks the bounds
     * first and then reads the slice through buf in chunks of up to 16384 bytes.
     */
    fun copyFromSource(buf: ByteArray, source: o, out: OutputStream,
                       inputOffset: Long, copyLength: Int, maxOutputLength: Long) {
        if (copyLength < 0) throw IOException("copyLength negative")
        if (inputOffset < 0) throw IOException("inputOffset negative")
        // A copy that would exceed maxOutputLength fails as a whole, with nothing written.
        if (copyLength.toLong() > maxOutputLength) throw IOException("Output length overrun")
        try {
            val slice = p_2(source, inputOffset, copyLength.toLong())
            // The slice's stream is opened while holding the slice's monitor.
            val sliceStream: InputStream = synchronized(slice) {
                slice.O(0L, slice.s - slice.r)
            }
            sliceStream.use { input ->
                var remaining = copyLength
                // Chunks are min(remaining, 16384). For example, 40000 bytes go out as 16384,
                // 16384 and 7232.
                while (remaining > 0) {
                    val toRead = kotlin.math.min(remaining, 16384)
                    var totalRead = 0
                    // A single read may return fewer bytes than asked, so it loops until the chunk
                    // is full; reaching end of stream first throws "truncated input stream".
                    while (totalRead < toRead) {
                        val read = input.read(buf, totalRead, toRead - totalRead)
                        if (read == -1) throw IOException("truncated input stream")
                        totalRead += read
                    }
                    out.write(buf, 0, toRead)
                    remaining -= toRead
                }
            }
        } catch (e: EOFException) {
            // An EOFException from the slice is rethrown as an IOException that keeps the original
            // as its cause.
            throw IOException("patch underrun", e)
        }
    }

    /**
     * Copies copyLength literal bytes from the patch itself to out, in the same 16384-byte chunks
     * as copyFromSource.
     */
    fun copyFromPatch(buf: ByteArray, patch: DataInputStream, out: OutputStream,
                      copyLength: Int, maxOutputLength: Long) {
        if (copyLength < 0) throw IOException("copyLength negative")
        if (copyLength.toLong() > maxOutputLength) throw IOException("Output length overrun")
        try {
            var remaining = copyLength
            while (remaining > 0) {
                val toRead = kotlin.math.min(remaining, 16384)
                // readFully throws EOFException if the patch ends before the chunk is full.
                patch.readFully(buf, 0, toRead)
                out.write(buf, 0, toRead)
                remaining -= toRead
            }
        } catch (e: EOFException) {
            // Unlike copyFromSource, the EOFException is not kept as a cause.
            throw IOException("patch underrun")
        }
    }

    /**
     * Horizontal pass over a 16-bit image with unsigned samples, writing only the edge columns of
     * each row where the kernel would overhang. Rows must be at least kSize - 1 wide for the left
     * loop to stay inside the row.
     */
    fun convolveShortBorders(kernel: f3.d_2, src: h3.k_2, dst: h3.d_2) {
        val src_data = src.w
        val dst_data = dst.w
        val weights = kernel.c
        val kSize = kernel.a
        val kCenter = kernel.b
        // Number of taps to the right of the centre; with kSize 5 and kCenter 2 it is 2.
        val rightKernelRemainder = kSize - kCenter - 1
        val width = src.s
        val height = src.t

        // Each row starts at the image's start offset plus y times its row stride, for both src
        // and dst.
        for (y in 0 until height) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            // Left edge: pixel i uses weights kCenter - i up to the end, applied to pixels 0 to i
            // + rightKernelRemainder. With kSize 5 and kCenter 2, pixel 0 uses weights[2..4] on
            // pixels 0 to 2, and pixel 1 uses weights[1..4] on pixels 0 to 3.
            var x = srcIndex
            val topEnd = srcIndex + kCenter
            while (x < topEnd) {
                var sumW = 0
                var sum = 0
                val kStart = kSize - (rightKernelRemainder + 1 + (x - srcIndex))
                var srcPtr = srcIndex
                var k = kStart
                while (k < kSize) {
                    // Masks the sign bit away, so a stored short such as -1 is read as 65535.
                    val v = src_data[srcPtr].toInt() and 0xFFFF
                    val w = weights[k]
                    sumW += w
                    sum += v * w
                    k++
                    srcPtr++
                }
                // The result is divided by the weights actually used, so edge pixels keep the
                // brightness scale, and adding sumW / 2 rounds to nearest. Sum 25 over 4 gives 6,
                // and sum 27 over 4 gives 7. A zero sumW throws ArithmeticException.
                dst_data[dstIndex] = ((sum + sumW / 2) / sumW).toShort()
                x++
                dstIndex++
            }

            // Skips the interior, landing at column width - rightKernelRemainder, which is the
            // first pixel whose right-hand taps would leave the row.
            x += (width - (kCenter + rightKernelRemainder))
            dstIndex += (width - (kCenter + rightKernelRemainder))

            val rowEnd = srcIndex + width
            // Right edge: with width 10 and kSize 5, pixel 8 uses weights[0..3] on pixels 6 to 9,
            // and pixel 9 uses weights[0..2] on pixels 7 to 9.
            while (x < rowEnd) {
                var sumW = 0
                var sum = 0
                val kStart = x - kCenter
                val remaining = rowEnd - kStart
                var srcPtr = kStart
                var k = 0
                while (k < remaining) {
                    val v = src_data[srcPtr].toInt() and 0xFFFF
                    val w = weights[k]
                    sumW += w
                    sum += v * w
                    k++
                    srcPtr++
                }
                dst_data[dstIndex] = ((sum + sumW / 2) / sumW).toShort()
                x++
                dstIndex++
            }
        }
    }

    /**
     * Vertical pass over a 16-bit image that writes only the top kCenter rows and the bottom kSize
     * - kCenter - 1 rows, cutting the kernel off where it would leave the image.
     */
    fun convolveShortImage(kernel: f3.d_2, src: h3.k_2, dst: h3.d_2) {
        val src_data = src.w
        val dst_data = dst.w
        val weights = kernel.c
        val kSize = kernel.a
        val kCenter = kernel.b
        // Width and height come from dst here, whereas the "Borders" routines take them from src.
        val width = dst.s
        val height = dst.t
        // With height 10, kSize 5 and kCenter 2, the bottom loop covers rows 8 and 9.
        val bottomKernelStart = height - (kSize - kCenter - 1)

        // Row y uses weights kCenter - y up to the end, applied to rows 0 to y + kSize - kCenter -
        // 1. For example, row 0 uses weights[2..4] on rows 0 to 2.
        for (y in 0 until kCenter) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            val rowEnd = srcIndex + width
            val hh = kCenter - y
            // The weight total depends only on the row, so it is summed once and reused for every
            // column.
            var sumW = 0
            for (i in hh until kSize) {
                sumW += weights[i]
            }

            while (srcIndex < rowEnd) {
                var sum = 0
                // Steps back to row 0 of the same column, then walks down one row stride per tap.
                var srcPtr = srcIndex - y * src.r
                for (k in hh until kSize) {
                    val v = src_data[srcPtr].toInt() and 0xFFFF
                    sum += v * weights[k]
                    srcPtr += src.r
                }
                dst_data[dstIndex] = ((sum + sumW / 2) / sumW).toShort()
                srcIndex++
                dstIndex++
            }
        }

        // Row y uses weights[0 until hh] on rows y - kCenter to height - 1. With height 10 and
        // kCenter 2, row 8 uses 4 weights on rows 6 to 9.
        for (y in bottomKernelStart until height) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            val rowEnd = srcIndex + width
            val hh = height - (y - kCenter)
            var sumW = 0
            for (i in 0 until hh) {
                sumW += weights[i]
            }

            while (srcIndex < rowEnd) {
                var sum = 0
                // Starts kCenter rows above y, which is the first row under the kernel.
                var srcPtr = srcIndex - kCenter * src.r
                for (k in 0 until hh) {
                    val v = src_data[srcPtr].toInt() and 0xFFFF
                    sum += v * weights[k]
                    srcPtr += src.r
                }
                dst_data[dstIndex] = ((sum + sumW / 2) / sumW).toShort()
                srcIndex++
                dstIndex++
            }
        }
    }

    /**
     * Same edge-column scheme as convolveShortBorders, for 8-bit unsigned samples.
     */
    fun convolveByteBorders(kernel: f3.d_2, src: h3.l_2, dst: h3.e_2) {
        val src_data = src.w
        val dst_data = dst.w
        val weights = kernel.c
        val kSize = kernel.a
        val kCenter = kernel.b
        val rightKernelRemainder = kSize - kCenter - 1
        val width = src.s
        val height = src.t

        for (y in 0 until height) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            var x = srcIndex
            val topEnd = srcIndex + kCenter
            while (x < topEnd) {
                var sumW = 0
                var sum = 0
                val kStart = kSize - (rightKernelRemainder + 1 + (x - srcIndex))
                var srcPtr = srcIndex
                var k = kStart
                while (k < kSize) {
                    // Reads the byte as unsigned, so -1 becomes 255.
                    val v: Int = src_data[srcPtr].toInt() and 0xFF
                    val w: Int = weights[k]
                    sumW += w
                    sum += v * w
                    k++
                    srcPtr++
                }
                // Rounded as in the 16-bit routine; toByte keeps the low 8 bits, so values up to
                // 255 round-trip when read back as unsigned.
                dst_data[dstIndex] = ((sum + sumW / 2) / sumW).toByte()
                x++
                dstIndex++
            }

            x += (width - (kCenter + rightKernelRemainder))
            dstIndex += (width - (kCenter + rightKernelRemainder))

            val rowEnd = srcIndex + width
            while (x < rowEnd) {
                var sumW = 0
                var sum = 0
                val kStart = x - kCenter
                val remaining = rowEnd - kStart
                var srcPtr = kStart
                var k = 0
                while (k < remaining) {
                    val v = src_data[srcPtr].toInt() and 0xFF
                    val w = weights[k]
                    sumW += w
                    sum += v * w
                    k++
                    srcPtr++
                }
                dst_data[dstIndex] = ((sum + sumW / 2) / sumW).toByte()
                x++
                dstIndex++
            }
        }
    }

    /**
     * Same top-and-bottom-row scheme as convolveShortImage, for 8-bit unsigned samples.
     */
    fun convolveByteImage(kernel: f3.d_2, src: h3.l_2, dst: h3.e_2) {
        val src_data = src.w
        val dst_data = dst.w
        val weights = kernel.c
        val kSize = kernel.a
        val kCenter = kernel.b
        val width = dst.s
        val height = dst.t
        val bottomKernelStart = height - (kSize - kCenter - 1)

        for (y in 0 until kCenter) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            val rowEnd = srcIndex + width
            val hh = kCenter - y
            var sumW = 0
            for (i in hh until kSize) {
                sumW += weights[i]
            }

            while (srcIndex < rowEnd) {
                var sum = 0
                var srcPtr = srcIndex - y * src.r
                for (k in hh until kSize) {
                    val v = src_data[srcPtr].toInt() and 0xFF
                    sum += v * weights[k]
                    srcPtr += src.r
                }
                dst_data[dstIndex] = ((sum + sumW / 2) / sumW).toByte()
                srcIndex++
                dstIndex++
            }

        }

        for (y in bottomKernelStart until height) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            val rowEnd = srcIndex + width
            val hh = height - (y - kCenter)
            var sumW = 0
            for (i in 0 until hh) {
                sumW += weights[i]
            }

            while (srcIndex < rowEnd) {
                var sum = 0
                var srcPtr = srcIndex - kCenter * src.r
                for (k in 0 until hh) {
                    val v = src_data[srcPtr].toInt() and 0xFF
                    sum += v * weights[k]
                    srcPtr += src.r
                }
                dst_data[dstIndex] = ((sum + sumW / 2) / sumW).toByte()
                srcIndex++
                dstIndex++
            }
        }
    }

    /**
     * Float version of the edge-column pass. No rounding term is added, because the division is
     * exact in float.
     */
    fun convolveFloatBorders(kernel: f3.b_2, src: h3.a_2, dst: h3.a_2) {
        val src_data = src.w
        val dst_data = dst.w
        val weights = kernel.c
        val kSize = kernel.a
        val kCenter = kernel.b
        val rightKernelRemainder = kSize - kCenter - 1
        val width = src.s
        val height = src.t

        for (y in 0 until height) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            var x = srcIndex
            val topEnd = srcIndex + kCenter
            while (x < topEnd) {
                var sumW = 0f
                var sum = 0f
                val kStart = kSize - (rightKernelRemainder + 1 + (x - srcIndex))
                var srcPtr = srcIndex
                var k = kStart
                while (k < kSize) {
                    val v: Float = src_data[srcPtr]
                    val w: Float = weights[k]
                    sumW += w
                    sum += v * w
                    k++
                    srcPtr++
                }
                // A zero sumW gives Infinity or NaN here, not an exception.
                dst_data[dstIndex] = sum / sumW
                x++
                dstIndex++
            }

            x += (width - (kCenter + rightKernelRemainder))
            dstIndex += (width - (kCenter + rightKernelRemainder))

            val rowEnd = srcIndex + width
            while (x < rowEnd) {
                var sumW = 0f
                var sum = 0f
                val kStart = x - kCenter
                val remaining = rowEnd - kStart
                var srcPtr = kStart
                var k = 0
                while (k < remaining) {
                    val v: Float = src_data[srcPtr]
                    val w: Float = weights[k]
                    sumW += w
                    sum += v * w
                    k++
                    srcPtr++
                }
                dst_data[dstIndex] = sum / sumW
                x++
                dstIndex++
            }
        }
    }

    /**
     * Float version of the top-and-bottom-row pass, with the same row ranges as the 16-bit
     * routine.
     */
    fun convolveFloatImage(kernel: f3.b_2, src: h3.a_2, dst: h3.a_2) {
        val src_data = src.w
        val dst_data = dst.w
        val weights = kernel.c
        val kSize = kernel.a
        val kCenter = kernel.b
        val width = dst.s
        val height = dst.t
        val bottomKernelStart = height - (kSize - kCenter - 1)

        for (y in 0 until kCenter) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            val rowEnd = srcIndex + width
            val hh = kCenter - y
            var sumW = 0f
            for (i in hh until kSize) {
                sumW += weights[i]
            }

            while (srcIndex < rowEnd) {
                var sum = 0f
                var srcPtr = srcIndex - y * src.r
                for (k in hh until kSize) {
                    val v: Float = src_data[srcPtr]
                    sum += v * weights[k]
                    srcPtr += src.r
                }
                // Divides by the sum of the weights that fell inside the image, as the integer
                // versions do.
                dst_data[dstIndex] = sum / sumW
                srcIndex++
                dstIndex++
            }
        }

        for (y in bottomKernelStart until height) {
            var dstIndex = dst.q + y * dst.r
            var srcIndex = src.q + y * src.r

            val rowEnd = srcIndex + width
            val hh = height - (y - kCenter)
            var sumW = 0f
            for (i in 0 until hh) {
                sumW += weights[i]
            }

            while (srcIndex < rowEnd) {
                var sum = 0f
                var srcPtr = srcIndex - kCenter * src.r
                for (k in 0 until hh) {
                    val v: Float = src_data[srcPtr]
                    sum += v * weights[k]
                    srcPtr += src.r
                }
                dst_data[dstIndex] = sum / sumW
                srcIndex++
                dstIndex++
            }
        }
    }

    /**
     * Does nothing unless the background is an n9.f_2, then hands it to updateElevationOffset.
     */
    fun updateElevation(view: View) {
        val background = view.background
        if (background is n9.f_2) {
            updateElevationOffset(view, background)
        }
    }

    /**
     * Returns early when drawable.q.b is null or its a flag is false. Otherwise it stores the sum
     * of z.i_2.i over all ancestor views in drawable.q.m.
     */
    fun updateElevationOffset(view: View, drawable: n9.f_2) {
        val shadowElement = drawable.q.b
        if (shadowElement == null || !shadowElement.a) {
            return
        }
        var offset = 0f
        var parent: ViewParent? = view.parent
        // Stops at the first parent that is not a View, or at null, so only View ancestors count.
        while (parent is View) {
            val parentView = parent as View
            offset += z.i_2.i(parentView)
            parent = parentView.parent
        }
        // Calls drawable.A() only when the total changed, so repeat calls with the same ancestry
        // do no further work.
        if (drawable.q.m != offset) {
            drawable.q.m = offset
            drawable.A()
        }
    }

    // Converts an L* lightness value to an opaque ARGB gray
    fun argbFromLstar(lstar: Float): Int {
        // Lightness below 1 or above 99 returns a fixed colour straight away, without the
        // computation below.
        if (lstar < 1.0f) {
            return -16777216
        }
        if (lstar > 99.0f) {
            return -1
        }
        // fy * 116 - 16 gives back lstar, so the non-cube branches below equal lstar / 903.2963.
        val fy = (lstar + 16.0f) / 116.0f
        // Above 8 the cube is used, and below that the linear form. At lstar 50, fy ≈ 0.569 and
        // the cube ≈ 0.184.
        val yRatio = if (lstar > 8.0f) fy * fy * fy else lstar / 903.2963f
        val cube = fy * fy * fy
        val cubeAboveEpsilon = cube > 0.008856452f
        // xRatio and zRatio share the one cube-or-linear choice; for lstar 50 both are ≈ 0.184,
        // matching yRatio.
        val xRatio = if (cubeAboveEpsilon) cube else (fy * 116.0f - 16.0f) / 903.2963f
        val zRatio = if (!cubeAboveEpsilon) (fy * 116.0f - 16.0f) / 903.2963f else cube
        // All three ratios are equal apart from rounding, so each channel is the same fraction of
        // whitePoint, which g0.a_2.a turns into the returned Int.
        return g0.a_2.a(xRatio * whitePoint[0], yRatio * whitePoint[1], zRatio * whitePoint[2])
    }
}
