/*
 * Computes an eleven-tap weighted sum whose taps lie dest.stride apart, so each result combines
 * eleven vertically stacked 16-bit input samples; each accept(y) call fills one row. The window
 * for output row y starts at row y - startRow of dest's layout, and results are written at row y
 * of source's layout. All eleven weights, bias and divisor stay fixed after construction.
 */
package app.scale.kernel;

import java.util.function.IntConsumer;

public final class ConvolveRow9Short implements IntConsumer {
    public final boofcv.struct.image.GrayI16 source;
    public final boofcv.struct.image.GrayU16 dest;
    public final int startRow, end;
    public final short[] input;
    /**
     * Eleven weights, weight0 through weight10, each applied to the tap that many strides below l.
     */
    public final int weight0, weight1, weight2, weight3, weight4, weight5, weight6, weight7, weight8, weight9, weight10;
    public final short[] output;
    public final int bias;
    public final int divisor;

    public ConvolveRow9Short(boofcv.struct.image.GrayI16 source, boofcv.struct.image.GrayU16 dest, int startRow, int end, short[] input, int weight0, int weight1, int weight2, int weight3, int weight4, int weight5, int weight6, int weight7, int weight8, int weight9, int weight10, short[] output, int bias, int divisor) {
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
        this.weight9 = weight9;
        this.weight10 = weight10;
        this.output = output;
        this.bias = bias;
        this.divisor = divisor;
    }

    @Override
    public void accept(int y) {
        int o = source.startIndex + y * source.stride;
        // Example: dest.startIndex 0, stride 4, startRow 0 and y 1 give l = 4; the last tap reads
        // index 4 + 40 = 44, so input must extend ten rows past the window start.
        int l = dest.startIndex + (y - startRow) * dest.stride;
        int end = this.end + l;
        short[] input = this.input;
        int weight0 = this.weight0, weight1 = this.weight1, weight2 = this.weight2, weight3 = this.weight3, weight4 = this.weight4, weight5 = this.weight5, weight6 = this.weight6;
        int weight7 = this.weight7, weight8 = this.weight8, weight9 = this.weight9, weight10 = this.weight10;
        short[] output = this.output;
        int bias = this.bias, divisor = this.divisor;
        while (l < end) {
            // Masking reads each short as 0..65535; the eleven products plus bias must fit in an
            // int before the truncating division, and the cast keeps the low 16 bits.
            output[o++] = (short) ((weight0 * (input[l] & 0xFFFF) + weight1 * (input[l + dest.stride] & 0xFFFF) + weight2 * (input[l + dest.stride * 2] & 0xFFFF) + weight3 * (input[l + dest.stride * 3] & 0xFFFF) + weight4 * (input[l + dest.stride * 4] & 0xFFFF) + weight5 * (input[l + dest.stride * 5] & 0xFFFF) + weight6 * (input[l + dest.stride * 6] & 0xFFFF) + weight7 * (input[l + dest.stride * 7] & 0xFFFF) + weight8 * (input[l + dest.stride * 8] & 0xFFFF) + weight9 * (input[l + dest.stride * 9] & 0xFFFF) + weight10 * (input[l + dest.stride * 10] & 0xFFFF) + bias) / divisor);
            l++;
        }
    }
}
