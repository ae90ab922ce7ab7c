/*
 * Filters one row of an unsigned 16-bit image horizontally with an integer kernel of any length
 * and writes a signed 16-bit row. Source and destination use the same row y, and results are
 * offset by dstStart columns.
 */
package app.scale.kernel;

import boofcv.struct.image.GrayI16;
import boofcv.struct.image.GrayU16;

import java.util.function.IntConsumer;

public final class ShortIntKernelFilter implements IntConsumer {

    public final GrayI16 dstGeom;
    public final int dstStart;
    public final GrayU16 srcGeom;
    public final int extent;
    public final int taps;
    public final short[] src;
    public final int[] kernel;
    public final short[] dst;
    public final int bias, divisor;

    public ShortIntKernelFilter(GrayI16 dstGeom, int dstStart,
                                GrayU16 srcGeom, int extent, int taps,
                                short[] src, int[] kernel, short[] dst,
                                int bias, int divisor) {
        this.dstGeom = dstGeom;
        this.dstStart = dstStart;
        this.srcGeom = srcGeom;
        this.extent = extent;
        this.taps = taps;
        this.src = src;
        this.kernel = kernel;
        this.dst = dst;
        this.bias = bias;
        this.divisor = divisor;
    }

    @Override public void accept(int y) {
        final GrayI16 dstGeom = this.dstGeom;
        final int dstStart = this.dstStart;
        final GrayU16 srcGeom = this.srcGeom;
        final int extent = this.extent;
        final int K = this.taps;
        final short[] src = this.src;
        final int[] kernel = this.kernel;
        final short[] dst = this.dst;
        final int bias = this.bias, divisor = this.divisor;

        int wi = dstGeom.stride * y + dstGeom.startIndex + dstStart;
        int xi = srcGeom.stride * y + srcGeom.startIndex;
        // extent - (K - 1) full windows are produced. For example, extent 10 and K 4 give 7
        // outputs, and output i covers source columns i through i + 3. An extent below K writes
        // nothing.
        for (int end = xi + extent - (K - 1); xi < end; wi++, xi++) {
            int v = 0;
            for (int i = 0, si = xi; i < K; i++) {
                // Samples are masked to 0 to 65535 before weighting, and the sum of all taps must
                // fit in an int.
                v += (src[si++] & 0xFFFF) * kernel[i];
            }
            // The sum plus bias is divided with truncation toward zero, and the low 16 bits are
            // stored.
            dst[wi] = (short) ((v + bias) / divisor);
        }
    }
}
