/*
 * Runs a fixed 5-tap horizontal filter over one row of an unsigned 8-bit image and writes a signed
 * 8-bit row. The five weights are separate fields, so each tap is an unrolled line. Each accept(y)
 * call touches only row y of both images, so different rows can run independently.
 */
package app.scale.kernel;

import boofcv.struct.image.GrayI8;
import boofcv.struct.image.GrayU8;

import java.util.function.IntConsumer;

public final class ByteRowFilter5 implements IntConsumer {

    public final GrayI8 dstGeom;
    public final int srcStart;
    public final GrayU8 srcGeom;
    public final int count;
    public final byte[] src;
    public final int w0, w1, w2, w3, w4;
    public final byte[] dst;
    public final int bias, divisor;

    public ByteRowFilter5(GrayI8 dstGeom, int srcStart,
                          GrayU8 srcGeom, int count, byte[] src,
                          int w0, int w1, int w2, int w3, int w4,
                          byte[] dst, int bias, int divisor) {
        this.dstGeom = dstGeom;
        this.srcStart = srcStart;
        this.srcGeom = srcGeom;
        this.count = count;
        this.src = src;
        this.w0 = w0; this.w1 = w1; this.w2 = w2; this.w3 = w3; this.w4 = w4;
        this.dst = dst;
        this.bias = bias;
        this.divisor = divisor;
    }

    @Override public void accept(int y) {
        final GrayI8 dstGeom = this.dstGeom;
        final int srcStart = this.srcStart;
        final GrayU8 srcGeom = this.srcGeom;
        final int count = this.count;
        final byte[] src = this.src;
        final int w0 = this.w0, w1 = this.w1, w2 = this.w2, w3 = this.w3, w4 = this.w4;
        final byte[] dst = this.dst;
        final int bias = this.bias, divisor = this.divisor;

        int di = dstGeom.stride * y + dstGeom.startIndex + srcStart;
        // xi sits srcStart before the row start, so the loop end is row start + count - 2 *
        // srcStart. For example, count 10 and srcStart 2 give 6 outputs, which read source columns
        // 0 through 9 and fill destination columns 2 through 7.
        int xi = y * srcGeom.stride + srcGeom.startIndex - srcStart;
        // The 5-tap window slides one sample per output value.
        for (int end = xi + count - srcStart, wi = di, xo = xi + srcStart;
             xo < end; xo++, wi++) {
            int acc = (src[xo] & 0xFF) * w0;
            acc += (src[xo + 1] & 0xFF) * w1;
            acc += (src[xo + 2] & 0xFF) * w2;
            acc += (src[xo + 3] & 0xFF) * w3;
            acc += (src[xo + 4] & 0xFF) * w4;
            // Example: unit weights over 10, 20, 30, 40, 50 plus bias 2 give 152, and divisor 5
            // gives 30, since integer division drops the remainder. The byte cast keeps the low 8
            // bits.
            dst[wi] = (byte) ((acc + bias) / divisor);
        }
    }
}
