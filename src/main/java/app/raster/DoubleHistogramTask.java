package app.raster;

import h3.IntRaster;

import xg.HistogramFunction;

import java.util.List;

public final class DoubleHistogramTask implements HistogramFunction
{
    public final int[] bins;
    public final List list;
    public final IntRaster source;
    public final double minValue;

    @Override
    public void accumulate(final int n, final int n2) {
        final IntRaster array = this.source;
        // Counts go into an array private to this call and reach list only under its lock.
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.q;
            int j = array.r * i + q;
            final int n3 = j + array.s;
            while (j < n3) {
                // The double difference is truncated toward zero, so with minValue 0.5 a value of
                // 3 counts in slot 2.
                ++ar[(int)(array.w[j] - this.minValue)];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public DoubleHistogramTask(final int[] bins, final IntRaster source, final double minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
