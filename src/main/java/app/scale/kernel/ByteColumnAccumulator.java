/*
 * Filters an unsigned 8-bit image vertically into a signed 8-bit image with a kernel of any
 * length. A row-range runner calls accept with a slice [yFirst, yLast) and a per-thread
 * DogArray_I32 that serves as the column accumulator, so slices running at the same time never
 * share sums. For each output row, the weighted source rows are summed per column, then biased,
 * scaled and stored, and the sums are cleared.
 */
package app.scale.kernel;

import boofcv.misc.BoofMiscOps;
import boofcv.struct.image.GrayI8;
import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageGray;
import pabeles.concurrency.IntRangeObjectConsumer;
import org.ddogleg.struct.DogArray_I32;

import java.util.Arrays;

public final class ByteColumnAccumulator implements IntRangeObjectConsumer {

    public final int width;
    public final int taps;
    public final int[] kernel;
    public final GrayU8 srcGeom;
    public final int srcTop;
    public final byte[] src;
    public final GrayI8 dstGeom;
    public final byte[] dst;
    public final int bias;
    public final double scale;

    public ByteColumnAccumulator(int width, int taps, int[] kernel,
                                 GrayU8 srcGeom, int srcTop,
                                 byte[] src,
                                 GrayI8 dstGeom, byte[] dst,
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
        final byte[] src = this.src;
        final ImageGray dstGeom = this.dstGeom;
        final byte[] dst = this.dst;
        final int bias = this.bias;
        final double scale = this.scale;
        // checkDeclare sizes the workspace to at least width and zeroes it, so the first row
        // starts from zero sums. The cast requires the runner's workspace to be a DogArray_I32.
        int[] acc = BoofMiscOps.checkDeclare((DogArray_I32) stack, width, true);
        for (int y = yFirst; y < yLast; y++) {
            for (int k = 0; k < taps; k++) {
                final int weight = kernel[k];
                // Tap k reads source row y - srcTop + k, so output row y needs rows y - srcTop
                // through y - srcTop + taps - 1 to exist.
                final int srcStart = (y - srcTop + k) * srcGeom.stride + srcGeom.startIndex;
                for (int x = 0, sx = srcStart; x < width; x++, sx++) {
                    acc[x] += (src[sx] & 0xFF) * weight;
                }
            }
            final int wDstStart = dstGeom.stride * y + dstGeom.startIndex;
            for (int x = 0, wDst = wDstStart; x < width; x++, wDst++) {
                // Example: weights {1,2,1} over 10, 20, 30 sum to 80. With bias 2 and scale 0.25
                // that gives 20.5, which the cast truncates to 20 before keeping the low 8 bits.
                dst[wDst] = (byte) ((acc[x] + bias) * scale);
            }
            // Only the first width entries hold sums, and resetting them stops the next row from
            // adding onto this row's totals.
            Arrays.fill(acc, 0, width, 0);
        }
    }
}
