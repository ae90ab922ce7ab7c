package app.raster;


import h3.ByteRaster;
import h3.RasterTarget;

import java.util.function.IntConsumer;

/**
 * step must be positive, since the loop only ends once n3 passes the end index.
 */
public final class ColumnScatterByte implements IntConsumer
{
    public final ByteRaster source;
    public final RasterTarget target;
    public final int offset;
    public final int step;

    // Copies row i of the source into the target, advancing the target index by step.
    @Override
    public void accept(final int i)
    {
        final ByteRaster array = this.source;
        final RasterTarget matrix = this.target;
        final int offset = this.offset;
        final int step = this.step;
        int q = array.q;
        final int n = array.r * i;
        int q2 = matrix.q;
        final int s = matrix.s;
        int n3 = i * matrix.r + q2 + offset;
        q2 = s * step + n3 + offset;
        // With n3 = 1, step 4 and end 13, slots 1, 5 and 9 take three consecutive source values.
        while (n3 < q2) {
            matrix.x[n3] = array.w[n + q];
            q++;
            n3 += step;
        }
    }

    public ColumnScatterByte(final ByteRaster source, final RasterTarget target, final int offset, final int step) {
        this.source = source;
        this.target = target;
        this.offset = offset;
        this.step = step;
    }
}
