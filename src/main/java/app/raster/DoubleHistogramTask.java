/*
 * Counts values over rows n to n2 (exclusive) of a 64-bit float image into a fresh array sized
 * like bins. It then appends that array to the shared list while holding its lock, so the list
 * gathers one partial histogram per call.
 */
package app.raster;

import boofcv.struct.image.GrayF64;

import pabeles.concurrency.IntRangeConsumer;

import java.util.List;

public final class DoubleHistogramTask implements IntRangeConsumer
{
    public final int[] bins;
    public final List list;
    public final GrayF64 source;
    public final double minValue;

    @Override
    public void accept(final int n, final int n2) {
        final GrayF64 array = this.source;
        final int[] ar = new int[this.bins.length];
        for (int i = n; i < n2; ++i) {
            final int q = array.startIndex;
            int j = array.stride * i + q;
            final int n3 = j + array.width;
            while (j < n3) {
                // The cast truncates toward zero, so 3.7 with minValue 1.0 gives 2.7 and bin 2. A
                // value less than 1 below minValue also lands in bin 0, and anything past
                // bins.length - 1 throws.
                ++ar[(int)(array.data[j] - this.minValue)];
                ++j;
            }
        }
        final List list = this.list;
        synchronized (list) {
            list.add(ar);
        }
    }

    public DoubleHistogramTask(final int[] bins, final GrayF64 source, final double minValue, final List list) {
        this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
