/*
 * Copies one row of an 8-bit gray image into one element slot of each pixel in the same row of an
 * interleaved 8-bit image. Each call handles only row i, so rows can be filled independently.
 */
package app.raster;


import boofcv.struct.image.GrayI8;
import boofcv.struct.image.InterleavedI8;

import java.util.function.IntConsumer;

public final class ColumnScatterDouble implements IntConsumer
{
    public final GrayI8 source;
    public final InterleavedI8 target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final GrayI8 array = this.source;
        final InterleavedI8 matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.startIndex;
        final int n = array.stride * i;
        int q2 = matrix.startIndex;
        final int s = matrix.width;
        int n3 = i * matrix.stride + q2 + offset;
        // The loop stops at the row base plus width*step, which gives width writes when 0 <=
        // offset < step. For example, width 2, step 4, offset 3 writes base+3 and base+7 from two
        // consecutive source values.
        q2 = s * step + n3 - offset;
        while (n3 < q2) {
            matrix.data[n3] = array.data[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterDouble(final GrayI8 source, final InterleavedI8 target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
