/*
 * Computes a three-tap weighted sum down columns of 16-bit samples, one output row per accept(y)
 * call. Input positions follow dest's startIndex and stride, offset by startRow, while output
 * positions follow source's layout, so the two images supply only index geometry for the input and
 * output arrays.
 */
package app.scale.kernel;

import java.util.function.IntConsumer;

public final class ConvolveColumn3Short implements IntConsumer {
    public final boofcv.struct.image.GrayI16 source;
    public final boofcv.struct.image.GrayU16 dest;
    public final int startRow, end;
    public final short[] input;
    public final int weight0, weight1, weight2;
    public final short[] output;
    public final int bias;
    public final int divisor;

    public ConvolveColumn3Short(boofcv.struct.image.GrayI16 source, boofcv.struct.image.GrayU16 dest, int startRow, int end, short[] input, int weight0, int weight1, int weight2, short[] output, int bias, int divisor) {
        this.source = source;
        this.dest = dest;
        this.startRow = startRow;
        this.end = end;
        this.input = input;
        this.weight0 = weight0;
        this.weight1 = weight1;
        this.weight2 = weight2;
        this.output = output;
        this.bias = bias;
        this.divisor = divisor;
    }

    @Override
    public void accept(int y) {
        int o = source.startIndex + y * source.stride;
        // Example: dest.startIndex 0, stride 8, startRow 1 and y 3 give l = 16, so the taps read
        // indexes 16, 24 and 32.
        int l = dest.startIndex + (y - startRow) * dest.stride;
        // The field end is a per-row count of samples; adding l turns it into an exclusive index
        // bound.
        int end = this.end + l;
        short[] input = this.input;
        int weight0 = this.weight0, weight1 = this.weight1, weight2 = this.weight2;
        short[] output = this.output;
        int bias = this.bias, divisor = this.divisor;
        while (l < end) {
            // Masking reads each short as 0..65535; bias is added before the truncating division,
            // and the cast keeps only the low 16 bits.
            output[o++] = (short) ((weight0 * (input[l] & 0xFFFF) + weight1 * (input[l + dest.stride] & 0xFFFF) + weight2 * (input[l + dest.stride * 2] & 0xFFFF) + bias) / divisor);
            l++;
        }
    }
}
