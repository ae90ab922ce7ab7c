/*
 * Copies one row of a signed 32-bit gray image into one element slot of each pixel in the matching
 * row of an interleaved 32-bit image. Only row i is written per call, so rows can be filled
 * independently.
 */
package app.raster;


import boofcv.struct.image.GrayS32;
import boofcv.struct.image.InterleavedS32;

import java.util.function.IntConsumer;

public final class ColumnScatterLong implements IntConsumer
{
    public final GrayS32 source;
    public final InterleavedS32 target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final GrayS32 array = this.source;
        final InterleavedS32 matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.startIndex;
        final int n = array.stride * i;
        int q2 = matrix.startIndex;
        final int s = matrix.width;
        int n3 = i * matrix.stride + q2 + offset;
        // The limit is the row base plus width*step, giving width writes when 0 <= offset < step.
        // For example, width 3, step 3, offset 2 fills base+2, +5 and +8 with consecutive source
        // ints.
        q2 = s * step + n3 - offset;
        while (n3 < q2) {
            matrix.data[n3] = array.data[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterLong(final GrayS32 source, final InterleavedS32 target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
