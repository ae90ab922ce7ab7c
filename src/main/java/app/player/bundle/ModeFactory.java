/*
 * Combines three callbacks in one class: an ExtractorsFactory, an ID3 frame predicate and a
 * Binder2 listener, with an immutable variant number choosing the behaviour. Only createExtractors
 * reads the variant; the predicate and the listener act the same for every instance. There are
 * shared instances for 23 variant numbers, and any other number can still be passed to the
 * constructor.
 */
package app.player.bundle;

import callbacks.Binder2;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.firebase.inject.Provider;

import java.util.Collections;

/**
 * Same variant-switch pattern. Variants 9, 16, 17, 22 and 23 have no shared instance but may still
 * hit named cases, such as 17 in createExtractors().
 */
public final class ModeFactory implements ExtractorsFactory, Id3Decoder.FramePredicate, Binder2.Listener {
    public static final ModeFactory variant0 = new ModeFactory(0);
    public static final ModeFactory variant1 = new ModeFactory(1);
    public static final ModeFactory variant2 = new ModeFactory(2);
    public static final ModeFactory variant3 = new ModeFactory(3);
    public static final ModeFactory variant4 = new ModeFactory(4);
    public static final ModeFactory variant5 = new ModeFactory(5);
    public static final ModeFactory variant6 = new ModeFactory(6);
    public static final ModeFactory variant7 = new ModeFactory(7);
    public static final ModeFactory variant8 = new ModeFactory(8);
    public static final ModeFactory variant10 = new ModeFactory(10);
    public static final ModeFactory variant11 = new ModeFactory(11);
    public static final ModeFactory variant12 = new ModeFactory(12);
    public static final ModeFactory variant13 = new ModeFactory(13);
    public static final ModeFactory variant14 = new ModeFactory(14);
    public static final ModeFactory variant15 = new ModeFactory(15);
    public static final ModeFactory variant18 = new ModeFactory(18);
    public static final ModeFactory variant19 = new ModeFactory(19);
    public static final ModeFactory variant20 = new ModeFactory(20);
    public static final ModeFactory variant21 = new ModeFactory(21);
    public static final ModeFactory variant24 = new ModeFactory(24);
    public static final ModeFactory variant25 = new ModeFactory(25);
    public static final ModeFactory variant26 = new ModeFactory(26);
    public static final ModeFactory variant27 = new ModeFactory(27);
    // Selects which of the merged behaviours this shared instance provides.
    public final int variant;

    /**
     * The variant is stored as given, with no range check, and matters only when createExtractors
     * switches on it.
     */
    public ModeFactory(int i2) {
        this.variant = i2;
    }

    /**
     * Only variants 17 and 18 differ from the default.
     */
    @Override
    public final Extractor[] createExtractors() {
        // Variant 17 builds a fragmented MP4 extractor with flags 0, no timestamp adjuster, no
        // side-loaded track and an empty list of closed-caption formats. Variant 18 builds an AC-3
        // extractor. Every other value, such as 0 or 27, builds a transport-stream extractor in
        // mode 1 with the default payload reader factory and a timestamp adjuster whose first
        // sample time is 0 microseconds.
        switch (this.variant) {
            case 17:
                return new Extractor[]{new FragmentedMp4Extractor(0, null, null, Collections.emptyList())};
            case 18:
                return new Extractor[]{new Ac3Extractor()};
            default:
                return new Extractor[]{new TsExtractor(1, new TimestampAdjuster(0L), new DefaultTsPayloadReaderFactory())};
        }
    }

    /**
     * Returns false whatever the ID3 major version and the four frame id bytes are, so an
     * Id3Decoder given this predicate decodes no frames.
     */
    @Override
    public final boolean evaluate(int i2, int i3, int i4, int i5, int i6) {
        Id3Decoder.FramePredicate ignored = Id3Decoder.NO_FRAMES_PREDICATE;
        return false;
    }

    /**
     * Ignores the provider, so binding has no effect for any variant.
     */
    @Override
    public final void onBind(Provider value) {
    }
}
