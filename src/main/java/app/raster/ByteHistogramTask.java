/*
 * Counts pixel values over rows n (inclusive) to n2 (exclusive) of a signed 8-bit image. The
 * counts go into a fresh array sized like bins. That array is then appended to the shared list
 * under the list's lock, so the list holds one partial histogram per call, not a merged total.
 */
package app.raster;

import boofcv.struct.image.GrayS8;

import pabeles.concurrency.IntRangeConsumer;

import java.util.List;

public final class ByteHistogramTask implements IntRangeConsumer
{
    public final int[] bins;
    public final List list;
    public final GrayS8 source;
    public final int minValue;

    @Override
    public void accept(final int n, final int n2) {
        final GrayS8 array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.startIndex;
            int j = array.stride * i + q;
            final int n3 = j + array.width;
            while (j < n3) {
                // The bin index is the value minus minValue. For example, -128 with minValue -128
                // lands in bin 0, and any value outside minValue..minValue+bins.length-1 throws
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

    public ByteHistogramTask(final int[] bins, final GrayS8 source, final int minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
