/*
 * Runs a fixed 3-tap horizontal filter over one row of an unsigned 8-bit image and writes a signed
 * 8-bit row. The weights are unrolled into fields, and each accept(y) call reads and writes row y
 * only.
 */
package app.scale.kernel;

import boofcv.struct.image.GrayI8;
import boofcv.struct.image.GrayU8;

import java.util.function.IntConsumer;

public final class ByteRowFilter3 implements IntConsumer {

    public final GrayI8 dstGeom;
    public final int srcStart;
    public final GrayU8 srcGeom;
    public final int count;
    public final byte[] src;
    public final int w0, w1, w2;
    public final byte[] dst;
    public final int bias, divisor;

    public ByteRowFilter3(GrayI8 dstGeom, int srcStart,
                          GrayU8 srcGeom, int count, byte[] src,
                          int w0, int w1, int w2,
                          byte[] dst, int bias, int divisor) {
        this.dstGeom = dstGeom;
        this.srcStart = srcStart;
        this.srcGeom = srcGeom;
        this.count = count;
        this.src = src;
        this.w0 = w0;
        this.w1 = w1;
        this.w2 = w2;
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
        final int w0 = this.w0, w1 = this.w1, w2 = this.w2;
        final byte[] dst = this.dst;
        final int bias = this.bias, divisor = this.divisor;

        int wi = dstGeom.stride * y + dstGeom.startIndex + srcStart;
        // xi is backed off by srcStart so that end = row start + count - 2 * srcStart. For
        // example, count 8 and srcStart 1 give 6 outputs that read source columns 0 through 7 and
        // are written to destination columns 1 through 6.
        int xi = y * srcGeom.stride + srcGeom.startIndex - srcStart;
        // The 3-tap window slides one sample per output value.
        for (int end = xi + count - srcStart, xo = xi + srcStart; xo < end; xo++, wi++) {
            int acc = (src[xo] & 0xFF) * w0;
            acc += (src[xo + 1] & 0xFF) * w1;
            acc += (src[xo + 2] & 0xFF) * w2;
            // Example: weights 1, 2, 1 over 10, 20, 30 plus bias 2 give 82, and divisor 4 gives 20
            // after truncation. The value is then narrowed to its low 8 bits.
            dst[wi] = (byte) ((acc + bias) / divisor);
        }
    }
}
