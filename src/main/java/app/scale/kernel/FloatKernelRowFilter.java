/*
 * Filters one row of a float image horizontally with a kernel of any length. Source and
 * destination share row index y, and destination output is offset by dstStart columns.
 */
package app.scale.kernel;

import boofcv.struct.image.GrayF32;

import java.util.function.IntConsumer;

public final class FloatKernelRowFilter implements IntConsumer {

    public final GrayF32 dstGeom;
    public final int dstStart;
    public final GrayF32 srcGeom;
    public final int count;
    public final int taps;
    public final float[] src, kernel, dst;

    public FloatKernelRowFilter(GrayF32 dstGeom, int dstStart,
                                GrayF32 srcGeom, int count, int taps,
                                float[] src, float[] kernel, float[] dst) {
        this.dstGeom = dstGeom;
        this.dstStart = dstStart;
        this.srcGeom = srcGeom;
        this.count = count;
        this.taps = taps;
        this.src = src;
        this.kernel = kernel;
        this.dst = dst;
    }

    @Override public void accept(int y) {
        final GrayF32 dstGeom = this.dstGeom;
        final int dstStart = this.dstStart;
        final GrayF32 srcGeom = this.srcGeom;
        final int count = this.count;
        final int taps = this.taps;
        final float[] src = this.src;
        final float[] kernel = this.kernel;
        final float[] dst = this.dst;

        int di = dstGeom.stride * y + dstGeom.startIndex + dstStart;
        int xi = y * srcGeom.stride + srcGeom.startIndex;
        // count - (taps - 1) outputs are produced. For example, count 12 and taps 5 give 8, and
        // output i reads source columns i through i + 4. If count is below taps, nothing is
        // written.
        for (int end = xi + count - (taps - 1); xi < end; xi++) {
            float acc = 0;
            for (int rel = 0, xo = xi; rel < taps; rel++) {
                acc += src[xo++] * kernel[rel];
            }
            // The float sum is stored as is, with no bias, divisor or rounding, and di moves one
            // column per window.
            dst[di++] = acc;
        }
    }
}
