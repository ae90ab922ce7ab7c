package app.raster;

import h3.LongRaster;

import xg.HistogramFunction;

import java.util.List;

public final class IntHistogramTask implements HistogramFunction
{
    public final int[] bins;
    public final List list;
    public final LongRaster source;
    public final int minValue;

    @Override
    public void accumulate(final int n, final int n2) {
        final LongRaster array = this.source;
        final int[] ar = new int[this.bins.length];
        // Rows run from n to n2 exclusive; each row covers array.s elements from array.r * i +
        // array.q.
        for (int i = n; i < n2; ++i) {
            final int q = array.q;
            int j = array.r * i + q;
            final int n3 = j + array.s;
            while (j < n3) {
                // Nothing clamps here; a value below minValue, or too far above it, indexes
                // outside ar and throws.
                ++ar[array.w[j] - this.minValue];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public IntHistogramTask(final int[] bins, final LongRaster source, final int minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
