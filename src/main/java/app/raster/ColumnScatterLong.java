package app.raster;


import h3.LongRaster;
import h3.LongRasterTarget;

import java.util.function.IntConsumer;

public final class ColumnScatterLong implements IntConsumer
{
    public final LongRaster source;
    public final LongRasterTarget target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final LongRaster array = this.source;
        final LongRasterTarget matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        // The source index starts at array.r * i + array.q and rises by one per value, however far
        // apart the target slots are.
        int q = array.q;
        final int n = array.r * i;
        int q2 = matrix.q;
        final int s = matrix.s;
        int n3 = i * matrix.r + q2 + offset;
        q2 = s * step + n3 + offset;
        // Runs zero times if n3 starts at or past the end; a step of zero or less never ends.
        while (n3 < q2) {
            matrix.x[n3] = array.w[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterLong(final LongRaster source, final LongRasterTarget target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
