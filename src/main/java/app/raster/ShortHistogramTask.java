package app.raster;

import h3.FloatRasterB;

import xg.HistogramFunction;

import java.util.List;

public final class ShortHistogramTask implements HistogramFunction
{
    public final int[] bins;
    public final List list;
    public final FloatRasterB source;
    public final int minValue;

    @Override
    public void accumulate(final int n, final int n2) {
        final FloatRasterB array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.q;
            int j = array.r * i + q;
            final int n3 = j + array.s;
            while (j < n3) {
                // Values index ar directly after subtracting minValue: with minValue -3, a value
                // of 0 counts in slot 3. Values below minValue throw.
                ++ar[array.w[j] - this.minValue];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public ShortHistogramTask(final int[] bins, final FloatRasterB source, final int minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
