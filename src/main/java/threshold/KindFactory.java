/*
 * Gives a single class several callback roles: an object factory for pools and concurrency
 * helpers, an ExoPlayer listener iteration callback, an extractors factory and a selection
 * listener. The static instances differ only in their kind number, and newInstance alone reads it
 * to decide what to build. createExtractors returns a fresh array holding one AmrExtractor
 * whatever the kind. onSelected and invoke do nothing beyond reading a constant or casting their
 * argument.
 */
package threshold;

import app.dialog.SelectionListener;

import boofcv.alg.filter.binary.ContourPacked;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.util.ExoFlags;
import com.google.android.exoplayer2.util.ListenerSet;

import georegression.struct.point.Point2D_I32;

import org.ddogleg.struct.Factory;

import pabeles.concurrency.ConcurrencyOps;

import pl.elnobex.mkonferencja.activities.UserActivity;

// One shared implementation for several callbacks; the kind selects the behaviour.
public final class KindFactory implements Factory, ConcurrencyOps.NewInstance, ListenerSet.IterationFinishedEvent, ExtractorsFactory, SelectionListener {
    /**
     * Kinds 16, 20, 21 and 24 have no constant here.
     */
    public static final KindFactory POOL_FACTORY = new KindFactory(0);
    public static final KindFactory KIND_1 = new KindFactory(1);
    public static final KindFactory KIND_2 = new KindFactory(2);
    public static final KindFactory KIND_3 = new KindFactory(3);
    public static final KindFactory KIND_4 = new KindFactory(4);
    public static final KindFactory KIND_5 = new KindFactory(5);
    public static final KindFactory KIND_6 = new KindFactory(6);
    public static final KindFactory KIND_7 = new KindFactory(7);
    public static final KindFactory KIND_8 = new KindFactory(8);
    public static final KindFactory CALENDAR_TO_MILLIS = new KindFactory(9);
    public static final KindFactory DB_OPEN_TIMEOUT = new KindFactory(10);
    public static final KindFactory CURSOR_TO_LONG = new KindFactory(11);
    public static final KindFactory KIND_12 = new KindFactory(12);
    public static final KindFactory THREE_INT_CREATOR = new KindFactory(13);
    public static final KindFactory KIND_14 = new KindFactory(14);
    public static final KindFactory BOUNDS_CREATOR = new KindFactory(15);
    public static final KindFactory LEVEL_CREATOR = new KindFactory(17);
    public static final KindFactory GROUP_CREATOR = new KindFactory(18);
    public static final KindFactory KIND_19 = new KindFactory(19);
    public static final KindFactory KIND_22 = new KindFactory(22);
    public static final KindFactory KIND_23 = new KindFactory(23);
    public static final KindFactory KIND_25 = new KindFactory(25);
    /**
     * Fixed at construction; only newInstance reads it.
     */
    public final int kind;

    public KindFactory(int i) {
        this.kind = i;
    }

    @Override
    public final void onSelected() {
        int state = UserActivity.STATE_NONE;
    }

    @Override
    public final void invoke(Object obj, ExoFlags flags) {
        // An argument that is not an AnalyticsListener makes this cast throw ClassCastException.
        AnalyticsListener listener = (AnalyticsListener) obj;
    }

    @Override
    public final Object newInstance() {
        switch (this.kind) {
            // Kind 0 backs the pool in Sampler, so that pool holds ContourPacked items. Every other
            // kind gives Point2D_I32.
            case 0:
                return new ContourPacked();
            default:
                return new Point2D_I32();
        }
    }

    @Override
    public final Extractor[] createExtractors() {
        // Each call builds a new array and a new extractor, so callers never share instances.
        return new Extractor[]{new AmrExtractor()};
    }
}
