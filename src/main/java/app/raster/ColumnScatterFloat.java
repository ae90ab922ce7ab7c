/*
 * Copies one row of a 32-bit float gray image into one element slot of each pixel in the matching
 * row of an interleaved float image. Only row i is written per call, so calls for different rows
 * do not overlap.
 */
package app.raster;


import boofcv.struct.image.GrayF32;
import boofcv.struct.image.InterleavedF32;

import java.util.function.IntConsumer;

public final class ColumnScatterFloat implements IntConsumer
{
    public final GrayF32 source;
    public final InterleavedF32 target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final GrayF32 array = this.source;
        final InterleavedF32 matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.startIndex;
        final int n = array.stride * i;
        int q2 = matrix.startIndex;
        final int s = matrix.width;
        int n3 = i * matrix.stride + q2 + offset;
        // The end index is the row base plus width*step, so with 0 <= offset < step the loop
        // writes width values. For example, width 3, step 2, offset 0 writes base, base+2 and
        // base+4 from three consecutive source floats.
        q2 = s * step + n3 - offset;
        while (n3 < q2) {
            matrix.data[n3] = array.data[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterFloat(final GrayF32 source, final InterleavedF32 target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
