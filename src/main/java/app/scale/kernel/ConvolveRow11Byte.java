/*
 * Computes an eleven-tap weighted sum along rows of 8-bit samples, one row per accept(y) call.
 * Input is read from row y of dest's layout, and results are written to row y of source's layout,
 * shifted right by sourceOffset. Weights, bias and divisor are fixed at construction, and the
 * constructor stores the caller's arrays themselves, so the caller's contents are read and written
 * in place.
 */
package app.scale.kernel;


import java.util.function.IntConsumer;

@SuppressWarnings("DuplicatedCode")
public final class ConvolveRow11Byte implements IntConsumer {
    public final boofcv.struct.image.GrayI8 source;
    public final int sourceOffset;
    public final boofcv.struct.image.GrayU8 dest;
    /**
     * Row length in samples; each call emits end - 2 * sourceOffset results.
     */
    public final int end;
    public final byte[] input;
    public final int weight0, weight1, weight2, weight3, weight4, weight5, weight6, weight7, weight8, weight9, weight10;
    public final byte[] output;
    public final int bias;
    public final int divisor;

    public ConvolveRow11Byte(boofcv.struct.image.GrayI8 source, int sourceOffset, boofcv.struct.image.GrayU8 dest, int end, byte[] input, int weight0, int weight1, int weight2, int weight3, int weight4, int weight5, int weight6, int weight7, int weight8, int weight9, int weight10, byte[] output, int bias, int divisor) {
        this.source = source;
        this.sourceOffset = sourceOffset;
        this.dest = dest;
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
        int o = source.stride * y + source.startIndex + sourceOffset;
        int start = dest.stride * y + dest.startIndex - sourceOffset;
        // start already subtracts sourceOffset once, end subtracts it again, and l adds it back,
        // so the loop runs end - 2 * sourceOffset times from the dest row start; with end 100 and
        // sourceOffset 5 it writes 90 bytes, each reading input up to l + 10.
        int end = this.end + start - sourceOffset;
        int l = start + sourceOffset;
        // Fields are copied to locals so the inner loop reads locals rather than fields on each
        // pass.
        byte[] input = this.input;
        int weight0 = this.weight0, weight1 = this.weight1, weight2 = this.weight2, weight3 = this.weight3,
                weight4 = this.weight4,
                weight5 = this.weight5, weight6 = this.weight6, weight7 = this.weight7, weight8 = this.weight8,
                weight9 = this.weight9,
                weight10 = this.weight10;
        byte[] output = this.output;
        int bias = this.bias, divisor = this.divisor;
        // sliding window: each output sample combines eleven consecutive input samples
        while (l < end) {
            // Masking with 0xFF treats each byte as 0..255; bias is added before the integer
            // division, which truncates toward zero, and the byte cast keeps only the low 8 bits.
            // A zero divisor throws ArithmeticException.
            output[o++] = (byte) ((weight0 * (input[l] & 0xFF) + weight1 * (input[l + 1] & 0xFF)
                    + weight2 * (input[l + 2] & 0xFF) + weight3 * (input[l + 3] & 0xFF) + weight4 * (input[l + 4] & 0xFF)
                    + weight5 * (input[l + 5] & 0xFF) + weight6 * (input[l + 6] & 0xFF) + weight7 * (input[l + 7] & 0xFF)
                    + weight8 * (input[l + 8] & 0xFF) + weight9 * (input[l + 9] & 0xFF) + weight10 * (input[l + 10] & 0xFF)
                    + bias) / divisor);
            l++;
        }
    }
}
