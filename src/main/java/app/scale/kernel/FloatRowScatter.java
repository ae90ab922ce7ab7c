/*
 * Each accept(y) call reads rows of one float array through srcGeom's stride and writes a row of
 * another through dstGeom's stride. Calls for different y only touch their own destination row.
 */
package app.scale.kernel;

import boofcv.struct.image.GrayF32;

import java.util.Arrays;
import java.util.function.IntConsumer;

/**
 * Vertical pass over float rows: clears the output row, then adds each of the
 * {@code rowCount} source rows, scaled by its kernel weight, into it.
 */
public final class FloatRowScatter implements IntConsumer {

    public final GrayF32 dstGeom;
    public final float[] dstBuffer;
    public final int width;
    public final int rowCount;
    public final GrayF32 srcGeom;
    public final int srcOffset;
    public final float[] kernel;
    public final float[] src;

    public FloatRowScatter(GrayF32 dstGeom, float[] dstBuffer, int width,
                           int rowCount, GrayF32 srcGeom, int srcOffset,
                           float[] kernel, float[] src) {
        this.dstGeom = dstGeom;
        this.dstBuffer = dstBuffer;
        this.width = width;
        this.rowCount = rowCount;
        this.srcGeom = srcGeom;
        this.srcOffset = srcOffset;
        this.kernel = kernel;
        this.src = src;
    }

    @Override public void accept(int y) {
        final GrayF32 dstGeom = this.dstGeom;
        final float[] dstBuffer = this.dstBuffer;
        final int width = this.width;
        final int rowCount = this.rowCount;
        final GrayF32 srcGeom = this.srcGeom;
        final int srcOffset = this.srcOffset;
        final float[] kernel = this.kernel;
        final float[] src = this.src;

        final int stride = dstGeom.stride;
        final int dstStart = stride * y + dstGeom.startIndex;
        // Zeroing first is required because the loop below only adds. Without it, earlier contents
        // of the row would leak into the result.
        java.util.Arrays.fill(dstBuffer, dstStart, dstStart + width, 0f);
        for (int k = 0; k < rowCount; k++) {
            // Tap k reads source row y - srcOffset + k. For example, y 5, srcOffset 2 and rowCount
            // 5 read rows 3 through 7, and all of them must exist.
            final int srcY = y - srcOffset + k;
            final int srcStart = srcY * srcGeom.stride + srcGeom.startIndex;
            final int srcEnd = srcStart + width;
            final float w = kernel[k];
            for (int x = dstStart, i = srcStart; i < srcEnd; i++, x++) {
                // x walks the destination row in step with i across the source row, so each column
                // adds only its own column's weighted value.
                dstBuffer[x] += src[i] * w;
            }
        }
    }
}
