/*
 * Runs a fixed 5-tap vertical filter over one output row of an unsigned 8-bit image and writes a
 * signed 8-bit row. The weights are unrolled into fields so no kernel array is indexed in the
 * loop. Each accept(y) call writes only destination row y, so separate rows can be handled
 * independently.
 */
package app.scale.kernel;

import boofcv.struct.image.GrayI8;
import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageGray;

import java.util.function.IntConsumer;

public final class ByteColumnFilter5 implements IntConsumer {

    public final GrayI8 dstGeom;
    public final GrayU8 srcGeom;
    public final int srcStart;
    public final int count;
    public final byte[] src;
    public final int w0, w1, w2, w3, w4;
    public final byte[] dst;
    public final int bias, divisor;

    public ByteColumnFilter5(GrayI8 dstGeom, GrayU8 srcGeom,
                             int srcStart, int count, byte[] src,
                             int w0, int w1, int w2, int w3, int w4,
                             byte[] dst, int bias, int divisor) {
        this.dstGeom = dstGeom;
        this.srcGeom = srcGeom;
        this.srcStart = srcStart;
        this.count = count;
        this.src = src;
        this.w0 = w0; this.w1 = w1; this.w2 = w2; this.w3 = w3; this.w4 = w4;
        this.dst = dst;
        this.bias = bias;
        this.divisor = divisor;
    }

    @Override public void accept(int y) {
        final GrayI8 dstGeom = this.dstGeom;
        final ImageGray srcGeom = this.srcGeom;
        final int srcStart = this.srcStart;
        final int count = this.count;
        final byte[] src = this.src;
        final int w0 = this.w0, w1 = this.w1, w2 = this.w2, w3 = this.w3, w4 = this.w4;
        final byte[] dst = this.dst;
        final int bias = this.bias, divisor = this.divisor;

        int wi = dstGeom.stride * y + dstGeom.startIndex;
        // The window starts at source row y - srcStart and reads four more rows below it, so
        // source rows y - srcStart through y - srcStart + 4 must exist.
        int xi = srcGeom.stride * (y - srcStart) + srcGeom.startIndex;
        for (int end = xi + count, it = xi, wo = wi; it < end; it++, wo++) {
            int si = it;
            int acc = (src[si] & 0xFF) * w0;
            acc += (src[si += srcGeom.stride] & 0xFF) * w1;
            acc += (src[si += srcGeom.stride] & 0xFF) * w2;
            acc += (src[si += srcGeom.stride] & 0xFF) * w3;
            acc += (src[si += srcGeom.stride] & 0xFF) * w4;
            // Example: unit weights over 10, 20, 30, 40, 50 sum to 150. Bias 2 and divisor 5 give
            // 152 / 5 = 30, because integer division drops the remainder. The byte cast keeps the
            // low 8 bits.
            dst[wo] = (byte) ((acc + bias) / divisor);
        }
    }
}
