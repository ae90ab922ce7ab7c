/*
 * Lengthens interleaved mono or stereo 16-bit audio by mixing low-level random frames between
 * input frames.
 */
package app.audio;


import java.nio.ShortBuffer;
import java.util.Random;

public final class NoiseInsertStretcher implements AudioStretcher {
    public static final Random random = new Random();

    @Override
    public final void stretch(ShortBuffer input, ShortBuffer output, int channels) {
        // The output must have strictly more room than the input has left, and channels must be 1
        // or 2; anything else throws.
        if (input.remaining() >= output.remaining()) {
            throw new IllegalArgumentException("Illegal use of AudioStretcher.INSERT");
        } else if (channels == 1 || channels == 2) {
            int inputLeft = input.remaining() / channels;
            int noiseLeft = (int) Math.floor(((double) (output.remaining() - input.remaining())) / ((double) channels));
            float total = (float) inputLeft;
            float inputRatio = ((float) inputLeft) / total;
            float emptyRatio = ((float) noiseLeft) / ((float) noiseLeft);
            // Input goes first when its remaining share is at least the noise share; noise values
            // are 0 to 299. Example, mono with 4 input and 2 noise frames: I, N, I, I, I, then the
            // loop stops at inputLeft 0.
            while (inputLeft > 0 && noiseLeft > 0) {
                if (inputRatio >= emptyRatio) {
                    output.put(input.get());
                    if (channels == 2) {
                        output.put(input.get());
                    }
                    inputLeft--;
                    inputRatio = ((float) inputLeft) / total;
                } else {
                    output.put((short) random.nextInt(300));
                    if (channels == 2) {
                        output.put((short) random.nextInt(300));
                    }
                    noiseLeft--;
                    emptyRatio = ((float) noiseLeft) / total;
                }
            }
        } else {
            throw new IllegalArgumentException("Illegal use of AudioStretcher.INSERT. Channels:" + channels);
        }
    }
}
