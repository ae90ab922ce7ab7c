/*
 * Copies one row of a 64-bit gray image into one element slot of each pixel in the same row of an
 * interleaved 64-bit image. Each call touches only row i, so separate rows write to separate
 * target ranges.
 */
package app.raster;


import boofcv.struct.image.GrayS64;
import boofcv.struct.image.InterleavedS64;

import java.util.function.IntConsumer;

public final class ColumnScatterByte implements IntConsumer
{
    public final GrayS64 source;
    public final InterleavedS64 target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final GrayS64 array = this.source;
        final InterleavedS64 matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.startIndex;
        final int n = array.stride * i;
        int q2 = matrix.startIndex;
        final int s = matrix.width;
        int n3 = i * matrix.stride + q2 + offset;
        // The end is the row base plus width*step, so with 0 <= offset < step exactly width values
        // are written. For example, width 4, step 3, offset 1 writes base+1, +4, +7 and +10, while
        // the source is read consecutively from startIndex + stride*i.
        q2 = s * step + n3 - offset;
        while (n3 < q2) {
            matrix.data[n3] = array.data[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterByte(final GrayS64 source, final InterleavedS64 target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
