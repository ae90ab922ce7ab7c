/*
 * Supplies ExoPlayer with extractor arrays, choosing the container format from an integer variant
 * fixed at construction. Twenty-two shared instances cover variants 0 to 21. The only state is the
 * final variant field. Each createExtractors call builds a fresh one-element array with a new
 * extractor, so repeated calls or reuse of one instance never share parser state.
 */
package app.player.bundle;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;

public final class ArgumentFactory implements ExtractorsFactory {
    /**
     * The shared instances are keyed by their variant number, and variant15 is the only one whose
     * extractor differs from the rest.
     */
    public static final ArgumentFactory variant0 = new ArgumentFactory(0);
    public static final ArgumentFactory variant1 = new ArgumentFactory(1);
    public static final ArgumentFactory variant2 = new ArgumentFactory(2);
    public static final ArgumentFactory variant3 = new ArgumentFactory(3);
    public static final ArgumentFactory variant4 = new ArgumentFactory(4);
    public static final ArgumentFactory variant5 = new ArgumentFactory(5);
    public static final ArgumentFactory variant6 = new ArgumentFactory(6);
    public static final ArgumentFactory variant7 = new ArgumentFactory(7);
    public static final ArgumentFactory variant8 = new ArgumentFactory(8);
    public static final ArgumentFactory variant9 = new ArgumentFactory(9);
    public static final ArgumentFactory variant10 = new ArgumentFactory(10);
    public static final ArgumentFactory variant11 = new ArgumentFactory(11);
    public static final ArgumentFactory variant12 = new ArgumentFactory(12);
    public static final ArgumentFactory variant13 = new ArgumentFactory(13);
    public static final ArgumentFactory variant14 = new ArgumentFactory(14);
    public static final ArgumentFactory variant15 = new ArgumentFactory(15);
    public static final ArgumentFactory variant16 = new ArgumentFactory(16);
    public static final ArgumentFactory variant17 = new ArgumentFactory(17);
    public static final ArgumentFactory variant18 = new ArgumentFactory(18);
    public static final ArgumentFactory variant19 = new ArgumentFactory(19);
    public static final ArgumentFactory variant20 = new ArgumentFactory(20);
    public static final ArgumentFactory variant21 = new ArgumentFactory(21);
    // Selects which of the merged behaviours this shared instance provides.
    public final int variant;

    /**
     * Any int is accepted without a range check; values other than 15 reach the default branch, so
     * new ArgumentFactory(99) behaves exactly like variant0.
     */
    public ArgumentFactory(int i2) {
        this.variant = i2;
    }

    @Override
    public final Extractor[] createExtractors() {
        // Variant 15 returns an MP4 extractor with flags 0, and every other value, negative ones
        // included, returns an AC-4 extractor. A new extractor is built per call because ExoPlayer
        // extractors keep parsing state for the single stream they read.
        switch (this.variant) {
            case 15:
                return new Extractor[]{new Mp4Extractor(0)};
            default:
                return new Extractor[]{new Ac4Extractor()};
        }
    }
}
