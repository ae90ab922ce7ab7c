package app.raster;


import h3.IntRaster;
import h3.IntRasterTarget;

import java.util.function.IntConsumer;

/**
 * Fields hold the source and target by reference, so accept writes straight into the target's own
 * x array.
 */
public final class ColumnScatterInt implements IntConsumer
{
    public final IntRaster source;
    public final IntRasterTarget target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final IntRaster array = this.source;
        final IntRasterTarget matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.q;
        final int n = array.r * i;
        int q2 = matrix.q;
        final int s = matrix.s;
        int n3 = i * matrix.r + q2 + offset;
        // q2 now holds the exclusive end of the target indices; step must be positive for n3 to
        // reach it.
        q2 = s * step + n3 + offset;
        while (n3 < q2) {
            matrix.x[n3] = array.w[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterInt(final IntRaster source, final IntRasterTarget target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
