package app.raster;

import h3.FloatPlane;

import xg.HistogramFunction;

import java.util.List;

public final class FloatHistogramTask implements HistogramFunction
{
    public final int[] bins;
    public final List list;
    public final FloatPlane source;
    public final float minValue;

    @Override
    public void accumulate(final int n, final int n2) {
        final FloatPlane array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.q;
            int j = array.r * i + q;
            final int n3 = j + array.s;
            while (j < n3) {
                // The cast truncates toward zero: with minValue 1, a value of 3.7 lands in slot 2,
                // and values strictly between 0 and 2 share slot 0.
                ++ar[(int)(array.w[j] - this.minValue)];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public FloatHistogramTask(final int[] bins, final FloatPlane source, final float minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
