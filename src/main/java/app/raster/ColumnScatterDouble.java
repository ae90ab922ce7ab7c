package app.raster;


import h3.BytePlane;
import h3.DoubleRasterTarget;

import java.util.function.IntConsumer;

public final class ColumnScatterDouble implements IntConsumer
{
    public final BytePlane source;
    public final DoubleRasterTarget target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final BytePlane array = this.source;
        final DoubleRasterTarget matrix = this.target;
        final int offset = this.offset;
        // step must be positive; zero or a negative step keeps n3 below the end, so the loop never
        // stops.
        final int step = this.step;
        int q = array.q;
        final int n = array.r * i;
        int q2 = matrix.q;
        final int s = matrix.s;
        int n3 = i * matrix.r + q2 + offset;
        // q2 is reused: it held the target's q for q0_2.b and now holds the exclusive end. An n3
        // already at the end copies nothing.
        q2 = s * step + n3 + offset;
        while (n3 < q2) {
            matrix.x[n3] = array.w[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterDouble(final BytePlane source, final DoubleRasterTarget target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
