package app.raster;

import h3.ByteRaster;

import xg.HistogramFunction;

import java.util.List;

public final class LongHistogramTask implements HistogramFunction
{
    public final int[] bins;
    public final List list;
    public final ByteRaster source;
    public final long minValue;

    @Override
    public void accumulate(final int n, final int n2) {
        final ByteRaster array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.q;
            int j = array.r * i + q;
            final int n3 = j + array.s;
            while (j < n3) {
                // The cast keeps only the low 32 bits of the long difference, so a difference of
                // 2^32 + 5 counts in slot 5.
                ++ar[(int)(array.w[j] - this.minValue)];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public LongHistogramTask(final int[] bins, final ByteRaster source, final long minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
