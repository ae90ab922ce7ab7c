/*
 * Copies one row of a 16-bit gray image into one element slot of each pixel in the matching row of
 * an interleaved 16-bit image. Each call writes only row i, so different rows never share target
 * elements.
 */
package app.raster;


import boofcv.struct.image.GrayI16;
import boofcv.struct.image.InterleavedI16;

import java.util.function.IntConsumer;

public final class ColumnScatterShort implements IntConsumer
{
    public final GrayI16 source;
    public final InterleavedI16 target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final GrayI16 array = this.source;
        final InterleavedI16 matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.startIndex;
        final int n = array.stride * i;
        int q2 = matrix.startIndex;
        final int s = matrix.width;
        int n3 = i * matrix.stride + q2 + offset;
        // The loop bound is the row base plus width*step, so width values are written when 0 <=
        // offset < step. For example, width 2, step 3, offset 0 writes base and base+3 from two
        // consecutive source shorts.
        q2 = s * step + n3 - offset;
        while (n3 < q2) {
            matrix.data[n3] = array.data[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterShort(final GrayI16 source, final InterleavedI16 target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
