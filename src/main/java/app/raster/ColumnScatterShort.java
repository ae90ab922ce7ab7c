package app.raster;


import h3.ShortPlane;
import h3.ShortRasterTarget;

import java.util.function.IntConsumer;

public final class ColumnScatterShort implements IntConsumer
{
    public final ShortPlane source;
    public final ShortRasterTarget target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final ShortPlane array = this.source;
        final ShortRasterTarget matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.q;
        final int n = array.r * i;
        int q2 = matrix.q;
        final int s = matrix.s;
        // The source index starts at array.r * i + array.q and rises by one per copied value.
        int n3 = i * matrix.r + q2 + offset;
        q2 = s * step + n3 + offset;
        // With n3 = 2, step 3 and end 11, slots 2, 5 and 8 are written; step must be positive.
        while (n3 < q2) {
            matrix.x[n3] = array.w[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterShort(final ShortPlane source, final ShortRasterTarget target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
