/*
 * Counts values over rows n to n2 (exclusive) of a 32-bit float image into a fresh array sized
 * like bins. It then appends that array to the shared list under its lock, so the list gathers one
 * partial histogram per call.
 */
package app.raster;

import boofcv.struct.image.GrayF32;

import pabeles.concurrency.IntRangeConsumer;

import java.util.List;

public final class FloatHistogramTask implements IntRangeConsumer
{
    public final int[] bins;
    public final List list;
    public final GrayF32 source;
    public final float minValue;

    @Override
    public void accept(final int n, final int n2) {
        final GrayF32 array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.startIndex;
            int j = array.stride * i + q;
            final int n3 = j + array.width;
            while (j < n3) {
                // The int cast truncates toward zero, so 5.9 with minValue 2.0 gives 3.9 and bin
                // 3. A value just under minValue by less than 1 still lands in bin 0.
                ++ar[(int)(array.data[j] - this.minValue)];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public FloatHistogramTask(final int[] bins, final GrayF32 source, final float minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
