package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ShortBuffer;

import org.junit.Test;

public class NoiseInsertStretcherTest {

    @Test
    public void insertsNoiseBetweenInputSamples() {
        ShortBuffer in = ShortBuffer.wrap(new short[]{1000, 2000, 3000, 4000});
        ShortBuffer out = ShortBuffer.allocate(6);

        AudioStretcher.INSERT_STRETCHER.stretch(in, out, 1);

        // 4 input frames and 2 noise frames: input, noise, then the rest of the input; the walk
        // stops when the input runs out, so one noise slot stays free.
        assertEquals(5, out.position());
        assertEquals(0, in.remaining());
        assertEquals(1000, out.get(0));
        assertTrue(out.get(1) >= 0 && out.get(1) < 300);
        assertEquals(2000, out.get(2));
        assertEquals(3000, out.get(3));
        assertEquals(4000, out.get(4));
    }
}
