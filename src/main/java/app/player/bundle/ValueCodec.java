/*
 * Provides ExoPlayer extractor arrays chosen by a fixed variant number, with WAV parsing as the
 * fallback. Shared instances cover variants 1 to 14 and 17 to 24. Each createExtractors call
 * creates a new extractor inside a one-element array, so repeated calls never share parser state.
 */
package app.player.bundle;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

public final class ValueCodec implements ExtractorsFactory {
    public static final ValueCodec variant1 = new ValueCodec(1);
    public static final ValueCodec variant2 = new ValueCodec(2);
    public static final ValueCodec variant3 = new ValueCodec(3);
    public static final ValueCodec variant4 = new ValueCodec(4);
    public static final ValueCodec variant5 = new ValueCodec(5);
    public static final ValueCodec variant6 = new ValueCodec(6);
    public static final ValueCodec variant7 = new ValueCodec(7);
    public static final ValueCodec variant8 = new ValueCodec(8);
    public static final ValueCodec variant9 = new ValueCodec(9);
    public static final ValueCodec variant10 = new ValueCodec(10);
    public static final ValueCodec variant11 = new ValueCodec(11);
    public static final ValueCodec variant12 = new ValueCodec(12);
    public static final ValueCodec variant13 = new ValueCodec(13);
    public static final ValueCodec variant14 = new ValueCodec(14);
    /**
     * variant17 is the only shared instance whose extractor differs from the WAV default.
     */
    public static final ValueCodec variant17 = new ValueCodec(17);
    public static final ValueCodec variant18 = new ValueCodec(18);
    public static final ValueCodec variant19 = new ValueCodec(19);
    public static final ValueCodec variant20 = new ValueCodec(20);
    public static final ValueCodec variant21 = new ValueCodec(21);
    public static final ValueCodec variant22 = new ValueCodec(22);
    public static final ValueCodec variant23 = new ValueCodec(23);
    public static final ValueCodec variant24 = new ValueCodec(24);
    // Selects which of the merged behaviours this shared instance provides.
    public final int variant;

    /**
     * Variants that have no shared instance, such as 0, 15 or 16, can be obtained only through
     * this constructor.
     */
    public ValueCodec(int i2) {
        this.variant = i2;
    }

    @Override
    public final Extractor[] createExtractors() {
        // Variant 16 gives a Matroska extractor with flags 0, and 17 gives an ADTS extractor with
        // flags 0. Every other value falls back to a WAV extractor, so variant24 yields a
        // WavExtractor. The Matroska case is reachable only through new ValueCodec(16), because no
        // shared instance carries 16.
        switch (this.variant) {
            case 16:
                return new Extractor[]{new MatroskaExtractor(0)};
            case 17:
                return new Extractor[]{new AdtsExtractor(0)};
            default:
                return new Extractor[]{new WavExtractor()};
        }
    }
}
