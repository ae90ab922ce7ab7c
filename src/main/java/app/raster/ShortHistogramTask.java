package app.raster;

import boofcv.struct.image.GrayS16;

import pabeles.concurrency.IntRangeConsumer;

import java.util.List;

public final class ShortHistogramTask implements IntRangeConsumer
{
    public final int[] bins;
    public final List list;
    public final GrayS16 source;
    public final int minValue;

    @Override
    public void accept(final int n, final int n2) {
        final GrayS16 array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.startIndex;
            int j = array.stride * i + q;
            final int n3 = j + array.width;
            while (j < n3) {
                // Values index ar directly after subtracting minValue: with minValue -3, a value
                // of 0 counts in slot 3. Values below minValue throw.
                ++ar[array.data[j] - this.minValue];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public ShortHistogramTask(final int[] bins, final GrayS16 source, final int minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
