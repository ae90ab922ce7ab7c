package app.raster;


import h3.FloatPlane;
import h3.FloatRasterTarget;

import java.util.function.IntConsumer;

/**
 * Source values are read one after another, but target slots are written step apart, so step must
 * be positive or the loop never ends.
 */
public final class ColumnScatterFloat implements IntConsumer
{
    public final FloatPlane source;
    public final FloatRasterTarget target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final FloatPlane array = this.source;
        final FloatRasterTarget matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.q;
        final int n = array.r * i;
        int q2 = matrix.q;
        final int s = matrix.s;
        int n3 = i * matrix.r + q2 + offset;
        // From here q2 is the exclusive end of the target indices; if n3 already reaches it,
        // nothing is copied.
        q2 = s * step + n3 + offset;
        while (n3 < q2) {
            matrix.x[n3] = array.w[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterFloat(final FloatPlane source, final FloatRasterTarget target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
