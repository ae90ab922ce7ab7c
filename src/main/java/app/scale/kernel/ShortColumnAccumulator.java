/*
 * Filters an unsigned 16-bit image vertically into a signed 16-bit image with a kernel of any
 * length. A row-range runner calls accept with a slice [yFirst, yLast) and a per-thread
 * DogArray_I32 used as the column accumulator, so slices running at once keep separate sums. Each
 * output row is summed over the source rows, biased, scaled, stored, and then cleared.
 */
package app.scale.kernel;

import boofcv.misc.BoofMiscOps;
import boofcv.struct.image.ImageGray;
import boofcv.struct.image.GrayI16;
import boofcv.struct.image.GrayU16;
import pabeles.concurrency.IntRangeObjectConsumer;
import org.ddogleg.struct.DogArray_I32;

import java.util.Arrays;

public final class ShortColumnAccumulator implements IntRangeObjectConsumer {

    public final int width;
    public final int taps;
    public final int[] kernel;
    public final GrayU16 srcGeom;
    public final int srcTop;
    public final short[] src;
    public final GrayI16 dstGeom;
    public final short[] dst;
    public final int bias;
    public final double scale;

    public ShortColumnAccumulator(int width, int taps, int[] kernel,
                                  GrayU16 srcGeom, int srcTop,
                                  short[] src,
                                  GrayI16 dstGeom, short[] dst,
                                  int bias, double scale) {
        this.width = width;
        this.taps = taps;
        this.kernel = kernel;
        this.srcGeom = srcGeom;
        this.srcTop = srcTop;
        this.src = src;
        this.dstGeom = dstGeom;
        this.dst = dst;
        this.bias = bias;
        this.scale = scale;
    }

    @Override public void accept(Object stack, int yFirst, int yLast) {
        final int width = this.width;
        final int taps = this.taps;
        final int[] kernel = this.kernel;
        final ImageGray srcGeom = this.srcGeom;
        final int srcTop = this.srcTop;
        final short[] src = this.src;
        final ImageGray dstGeom = this.dstGeom;
        final short[] dst = this.dst;
        final int bias = this.bias;
        final double scale = this.scale;
        // checkDeclare grows the workspace to at least width and zeroes it, so the first row
        // begins from zero. The runner's workspace must be a DogArray_I32.
        int[] acc = BoofMiscOps.checkDeclare((DogArray_I32) stack, width, true);
        for (int y = yFirst; y < yLast; y++) {
            for (int k = 0; k < taps; k++) {
                final int weight = kernel[k];
                // Output row y reads source rows y - srcTop through y - srcTop + taps - 1, which
                // must all exist.
                final int srcStart = (y - srcTop + k) * srcGeom.stride + srcGeom.startIndex;
                for (int x = 0, sx = srcStart; x < width; x++, sx++) {
                    // Masking with 0xFFFF reads each sample as 0 to 65535. The weighted total over
                    // all taps is kept in an int and must stay within int range.
                    acc[x] += (src[sx] & 0xFFFF) * weight;
                }
            }
            final int wDstStart = dstGeom.stride * y + dstGeom.startIndex;
            for (int x = 0, wDst = wDstStart; x < width; x++, wDst++) {
                // Example: weights {1,2,1} over 1000, 2000, 3000 give 8000. Bias 2 and scale 0.25
                // give 2000.5, which is truncated to 2000 before the low 16 bits are kept.
                dst[wDst] = (short) ((acc[x] + bias) * scale);
            }
            // Clearing the first width sums resets them for the next row, so totals don't carry
            // across rows.
            Arrays.fill(acc, 0, width, 0);
        }
    }
}
