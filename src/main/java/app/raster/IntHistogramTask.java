/*
 * Counts pixel values over rows n (inclusive) to n2 (exclusive) of a signed 32-bit image into a
 * fresh array sized like bins. It then appends that array to the shared list under its lock,
 * leaving one partial histogram per call.
 */
package app.raster;

import boofcv.struct.image.GrayS32;

import pabeles.concurrency.IntRangeConsumer;

import java.util.List;

public final class IntHistogramTask implements IntRangeConsumer
{
    public final int[] bins;
    public final List list;
    public final GrayS32 source;
    public final int minValue;

    @Override
    public void accept(final int n, final int n2) {
        final GrayS32 array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.startIndex;
            int j = array.stride * i + q;
            final int n3 = j + array.width;
            while (j < n3) {
                // The bin is the value minus minValue. For example, 105 with minValue 100 goes to
                // bin 5, and any value outside minValue..minValue+bins.length-1 throws
                // ArrayIndexOutOfBoundsException.
                ++ar[array.data[j] - this.minValue];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public IntHistogramTask(final int[] bins, final GrayS32 source, final int minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
