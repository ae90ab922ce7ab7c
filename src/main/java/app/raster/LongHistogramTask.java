/*
 * Counts pixel values over rows n to n2 (exclusive) of a signed 64-bit image into a fresh array
 * sized like bins. It then appends that array to the shared list while holding its lock, so each
 * call contributes one partial histogram.
 */
package app.raster;

import boofcv.struct.image.GrayS64;

import pabeles.concurrency.IntRangeConsumer;

import java.util.List;

public final class LongHistogramTask implements IntRangeConsumer
{
    public final int[] bins;
    public final List list;
    public final GrayS64 source;
    public final long minValue;

    @Override
    public void accept(final int n, final int n2) {
        final GrayS64 array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.startIndex;
            int j = array.stride * i + q;
            final int n3 = j + array.width;
            while (j < n3) {
                // The subtraction happens in long and only the difference is cast to int. For
                // example, value 1,000,005 with minValue 1,000,000 goes to bin 5, and differences
                // outside 0..bins.length-1 throw.
                ++ar[(int)(array.data[j] - this.minValue)];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public LongHistogramTask(final int[] bins, final GrayS64 source, final long minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
