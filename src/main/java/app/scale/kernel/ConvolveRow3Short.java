/*
 * Computes a three-tap weighted sum along rows of 16-bit samples, one row per accept(y) call,
 * reading consecutive input shorts from row y of dest's layout and writing into row y of source's
 * layout, shifted right by sourceOffset.
 */
package app.scale.kernel;


import java.util.function.IntConsumer;

public final class ConvolveRow3Short implements IntConsumer {
    public final boofcv.struct.image.GrayI16 source;
    public final int sourceOffset;
    public final boofcv.struct.image.GrayU16 dest;
    public final int end;
    public final short[] input;
    public final int weight0, weight1, weight2;
    public final short[] output;
    public final int bias;
    public final int divisor;

    public ConvolveRow3Short(boofcv.struct.image.GrayI16 source, int sourceOffset, boofcv.struct.image.GrayU16 dest, int end, short[] input, int weight0, int weight1, int weight2, short[] output, int bias, int divisor) {
        this.source = source;
        this.sourceOffset = sourceOffset;
        this.dest = dest;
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
        int o = source.stride * y + source.startIndex + sourceOffset;
        int start = y * dest.stride + dest.startIndex - sourceOffset;
        // The loop runs end - 2 * sourceOffset times from the dest row start: with end 10 and
        // sourceOffset 1, eight outputs land at source-row positions 1 to 8, the first built from
        // input l, l + 1 and l + 2.
        int end = this.end + start - sourceOffset;
        int l = start + sourceOffset;
        short[] input = this.input;
        int weight0 = this.weight0, weight1 = this.weight1, weight2 = this.weight2;
        short[] output = this.output;
        int bias = this.bias, divisor = this.divisor;
        // sliding window: each output sample combines three consecutive input samples
        while (l < end) {
            // Each short is masked to 0..65535 before weighting; the cast back keeps the low 16
            // bits of the truncated quotient.
            output[o++] = (short) ((weight0 * (input[l] & 0xFFFF) + weight1 * (input[l + 1] & 0xFFFF) + weight2 * (input[l + 2] & 0xFFFF) + bias) / divisor);
            l++;
        }
    }
}
