/*
 * Computes a five-tap weighted sum whose taps are dest.stride apart, so each result combines five
 * vertically stacked input samples; each accept(y) call produces one output row. The input window
 * starts at row y - startRow of dest's layout, and results go to row y of source's layout.
 */
package app.scale.kernel;

import java.util.function.IntConsumer;

public final class ConvolveRow5Short implements IntConsumer {
    public final boofcv.struct.image.GrayI16 source;
    public final boofcv.struct.image.GrayU16 dest;
    public final int startRow, end;
    public final short[] input;
    public final int weight0, weight1, weight2, weight3, weight4;
    public final short[] output;
    public final int bias;
    public final int divisor;

    public ConvolveRow5Short(boofcv.struct.image.GrayI16 source, boofcv.struct.image.GrayU16 dest, int startRow, int end, short[] input, int weight0, int weight1, int weight2, int weight3, int weight4, short[] output, int bias, int divisor) {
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
        this.output = output;
        this.bias = bias;
        this.divisor = divisor;
    }

    @Override
    public void accept(int y) {
        int o = source.startIndex + y * source.stride;
        // With startRow 2 and y 2, l starts at dest row 0 and the taps reach down to row 4, so
        // input must hold four rows beyond each window start.
        int l = dest.startIndex + (y - startRow) * dest.stride;
        // this.end counts samples per row; adding l makes it the exclusive bound.
        int end = this.end + l;
        short[] input = this.input;
        int weight0 = this.weight0, weight1 = this.weight1, weight2 = this.weight2, weight3 = this.weight3,
                weight4 = this.weight4;
        short[] output = this.output;
        int bias = this.bias, divisor = this.divisor;
        while (l < end) {
            // bias is added before the truncating division; a zero divisor throws
            // ArithmeticException.
            output[o++] = (short) ((weight0 * (input[l] & 0xFFFF) + weight1 * (input[l + dest.stride] & 0xFFFF)
                    + weight2 * (input[l + dest.stride * 2] & 0xFFFF)
                    + weight3 * (input[l + dest.stride * 3] & 0xFFFF)
                    + weight4 * (input[l + dest.stride * 4] & 0xFFFF) + bias) / divisor);
            l++;
        }
    }
}
