/*
 * Counts pixel values over rows n to n2 (exclusive) of an unsigned 8-bit or 16-bit gray image into
 * a fresh array sized like bins. It then appends that partial histogram to the shared list while
 * holding its lock, so concurrent calls each add one entry.
 */
package app.raster;

import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageGray;
import boofcv.struct.image.GrayU16;

import pabeles.concurrency.IntRangeConsumer;

import java.util.List;

public final class SwitchedHistogramTask implements IntRangeConsumer
{
    public final int[] bins;
    public final List list;
    public final ImageGray source;
    public final int minValue;
    /**
     * This field selects the branch. The source must be a GrayU8 when it is 0 and a GrayU16
     * otherwise, or the cast in accept throws ClassCastException.
     */
    public final int n;

    // Mode 0 counts unsigned bytes, any other mode unsigned shorts.
    @Override
    public void accept(final int n, final int n2) {
        switch (this.n) {
            case 0: {
                final GrayU8 array = (GrayU8)this.source;
                final int[] ar = new int[this.bins.length];
                for (int i = n; i < n2; ++i) {
                    final int q = array.startIndex;
                    int j = array.stride * i + q;
                    final int n3 = j + array.width;
                    while (j < n3) {
                        // Masking with 0xFF turns Java's signed byte into 0..255. For example, a
                        // stored -1 becomes 255 and, with minValue 0, lands in bin 255.
                        ar[(array.data[j] & 0xFF) - this.minValue]++;
                        ++j;
                    }
                }
                final List list = this.list;
                synchronized (list) {
                    list.add(ar);
                }
                return;
            }
            default: {
                final GrayU16 array = (GrayU16)this.source;
                final int[] ar = new int[this.bins.length];
                for (int i = n; i < n2; ++i) {
                    final int q = array.startIndex;
                    int j = array.stride * i + q;
                    final int n3 = j + array.width;
                    while (j < n3) {
                        // Masking with 0xFFFF does the same for shorts, so a stored -1 counts as
                        // 65535. bins must reach the largest value minus minValue, or the index
                        // throws.
                        ar[(array.data[j] & 0xFFFF) - this.minValue]++;
                        ++j;
                    }
                }
                final List list = this.list;
                synchronized (list) {
                    list.add(ar);
                }
                return;
            }
        }
    }

    public SwitchedHistogramTask(final int[] bins, final ImageGray source, final int minValue, final List list, final int n) {
    	this.n = n;
    	this.bins = bins;
        this.source = source;
        this.minValue = minValue;
        this.list = list;
    }
}
