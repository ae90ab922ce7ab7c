package app.raster;

import h3.IntRasterB;

import xg.HistogramFunction;

import java.util.List;

public final class ByteHistogramTask implements HistogramFunction
{
    public final int[] bins;
    public final List list;
    public final IntRasterB source;
    public final int minValue;

    @Override
    public void accumulate(final int n, final int n2) {
        final IntRasterB array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.q;
            int j = array.r * i + q;
            final int n3 = j + array.s;
            while (j < n3) {
                // With minValue 10, a value of 12 counts in slot 2; a value below 10 indexes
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

    public ByteHistogramTask(final int[] bins, final IntRasterB source, final int minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
