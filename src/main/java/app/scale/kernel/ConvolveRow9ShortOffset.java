/*
 * Computes a nine-tap weighted sum whose taps lie dest.stride apart, combining nine vertically
 * stacked 16-bit input samples per result; each accept(y) call fills one row of this.end results.
 * The input window for output row y starts at row y - startRow in dest's layout, and outputs go to
 * row y of source's layout.
 */
package app.scale.kernel;

import java.util.function.IntConsumer;

@SuppressWarnings("DuplicatedCode")
public final class ConvolveRow9ShortOffset implements IntConsumer {
    public final boofcv.struct.image.GrayI16 source;
    public final boofcv.struct.image.GrayU16 dest;
    public final int startRow, end;
    public final short[] input;
    public final int weight0, weight1, weight2, weight3, weight4, weight5, weight6, weight7, weight8;
    public final short[] output;
    public final int bias;
    public final int divisor;

    public ConvolveRow9ShortOffset(boofcv.struct.image.GrayI16 source, boofcv.struct.image.GrayU16 dest, int startRow, int end, short[] input, int weight0, int weight1, int weight2, int weight3, int weight4, int weight5, int weight6, int weight7, int weight8, short[] output, int bias, int divisor) {
        this.source = source;
        this.dest = dest;
        this.startRow = startRow;
        this.end = end;
        this.input = input;
        this.weight0 = weight0;
        this.weight1 = weight1;
        this.weight2 = weight2;
        this.weight3 = weight3;
        this.weight4 = weight4;
        this.weight5 = weight5;
        this.weight6 = weight6;
        this.weight7 = weight7;
        this.weight8 = weight8;
        this.output = output;
        this.bias = bias;
        this.divisor = divisor;
    }

    @Override
    public void accept(int y) {
        int o = source.startIndex + y * source.stride;
        // With startRow 3 and y 3, l begins at dest row 0 and the taps cover rows 0 through 8.
        int l = dest.startIndex + (y - startRow) * dest.stride;
        // end is a per-row count here, so the local bound is relative to l.
        int end = this.end + l;
        short[] input = this.input;
        int weight0 = this.weight0, weight1 = this.weight1, weight2 = this.weight2, weight3 = this.weight3, weight4 = this.weight4, weight5 = this.weight5, weight6 = this.weight6;
        int weight7 = this.weight7, weight8 = this.weight8;
        short[] output = this.output;
        int bias = this.bias, divisor = this.divisor;
        while (l < end) {
            // bias is added before integer division, which truncates toward zero; a zero divisor
            // throws ArithmeticException, and the short cast keeps only the low 16 bits.
            output[o++] = (short) ((weight0 * (input[l] & 0xFFFF) + weight1 * (input[l + dest.stride] & 0xFFFF) + weight2 * (input[l + dest.stride * 2] & 0xFFFF) + weight3 * (input[l + dest.stride * 3] & 0xFFFF) + weight4 * (input[l + dest.stride * 4] & 0xFFFF) + weight5 * (input[l + dest.stride * 5] & 0xFFFF) + weight6 * (input[l + dest.stride * 6] & 0xFFFF) + weight7 * (input[l + dest.stride * 7] & 0xFFFF) + weight8 * (input[l + dest.stride * 8] & 0xFFFF) + bias) / divisor);
            l++;
        }
    }
}
