/*
 * Filters one row of an unsigned 8-bit image horizontally with an integer kernel of any length and
 * writes a signed 8-bit row. Source and destination use the same row index y, and output is
 * shifted right by dstStart columns.
 */
package app.scale.kernel;

import boofcv.struct.image.GrayI8;
import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageGray;

import java.util.function.IntConsumer;

public final class ByteIntKernelFilter implements IntConsumer {

    public final GrayI8 dstGeom;
    public final int dstStart;
    public final GrayU8 srcGeom;
    public final int extent;
    public final int taps;
    public final byte[] src;
    public final int[] kernel;
    public final byte[] dst;
    public final int bias, divisor;

    public ByteIntKernelFilter(GrayI8 dstGeom, int dstStart,
                               GrayU8 srcGeom, int extent, int taps,
                               byte[] src, int[] kernel, byte[] dst,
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
        final GrayI8 dstGeom = this.dstGeom;
        final int dstStart = this.dstStart;
        final ImageGray srcGeom = this.srcGeom;
        final int extent = this.extent;
        final int K = this.taps;
        final byte[] src = this.src;
        final int[] kernel = this.kernel;
        final byte[] dst = this.dst;
        final int bias = this.bias, divisor = this.divisor;

        // dstStart shifts where results land in the destination row, while reading begins at
        // source column 0.
        int wi = dstGeom.stride * y + dstGeom.startIndex + dstStart;
        int xi = srcGeom.stride * y + srcGeom.startIndex;
        // Only windows that fit fully within extent samples are produced, which gives extent - (K
        // - 1) outputs. For example, extent 10 and K 3 give 8 outputs, and output i reads source
        // columns i through i + 2. If extent is below K, nothing is written.
        for (int end = xi + extent - (K - 1); xi < end; wi++, xi++) {
            int v = 0;
            for (int i = 0, si = xi; i < K; i++) {
                v += (src[si++] & 0xFF) * kernel[i];
            }
            // The weighted sum plus bias is divided with truncation toward zero, and the low 8
            // bits are stored.
            dst[wi] = (byte) ((v + bias) / divisor);
        }
    }
}
