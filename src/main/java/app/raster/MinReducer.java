/*
 * Finds the smallest float in one fixed-length block of a shared array, where block i starts at
 * offset + stride*i and initial acts as the ceiling. The result is returned boxed as a Number, so
 * each block is reduced on its own.
 */
package app.raster;

import pabeles.concurrency.IntProducerNumber;

public final class MinReducer implements IntProducerNumber
{
    public final float initial;
    public final int offset;
    public final int stride;
    public final int length;
    public final float[] values;

    @Override
    public Number accept(final int i)
    {
        float initial = this.initial;
        final int offset = this.offset + this.stride * i;
        final int length = this.length;
        final int n = length + offset;
        final float[] values = this.values;
        // For example, offset 0, stride 8, i 2 and length 4 scan values[16..19]. A length of 0
        // returns initial, and NaN entries never replace the running minimum because < is false
        // for them.
        for (int j = offset; j < n; ++j) {
            final float value = values[j];
            if (value < initial) {
                initial = value;
            }
        }
        return initial;
    }

    public MinReducer(final float initial, final int offset, final int stride, final int length, final float[] values) {
        this.initial = initial;
        this.offset = offset;
        this.stride = stride;
        this.length = length;
        this.values = values;
    }
}
