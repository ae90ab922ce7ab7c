/*
 * Copies one row of a 64-bit float gray image into one element slot of each pixel in the matching
 * row of an interleaved 64-bit float image. Only row i is written per call, so rows are filled
 * independently.
 */
package app.raster;


import boofcv.struct.image.GrayF64;
import boofcv.struct.image.InterleavedF64;

import java.util.function.IntConsumer;

public final class ColumnScatterInt implements IntConsumer
{
    public final GrayF64 source;
    public final InterleavedF64 target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final GrayF64 array = this.source;
        final InterleavedF64 matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.startIndex;
        final int n = array.stride * i;
        int q2 = matrix.startIndex;
        final int s = matrix.width;
        int n3 = i * matrix.stride + q2 + offset;
        // The limit is the row base plus width*step, giving width writes when 0 <= offset < step.
        // For example, width 4, step 2, offset 1 fills base+1, +3, +5 and +7 with consecutive
        // source doubles.
        q2 = s * step + n3 - offset;
        while (n3 < q2) {
            matrix.data[n3] = array.data[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterInt(final GrayF64 source, final InterleavedF64 target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
