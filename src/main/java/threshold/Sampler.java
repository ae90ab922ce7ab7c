/*
 * Holds a running flag and an x/y cursor, and copies point pairs from block-stored int arrays into
 * a caller's pool. fillSamples looks up the slice for an id and reads one pair per index from the
 * matching block.
 */
package threshold;

import h3.l_2;

import java.util.Objects;

public final class Sampler implements SampleSource, Controllable.Stoppable {
    public boolean running = true;
    public l_2 buffer = new l_2(1, 1);
    public ng.b_2<c2.b_2> pool = new ng.b_2<>(KindFactory.POOL_FACTORY);
    public c2.d_2 config = new c2.d_2();
    public int currentX, currentY;

    @Override
    public final void reset() {
        // The cursor restarts at 1, not 0.
        this.currentY = 1;
        this.currentX = 1;
    }

    public final void fillSamples(int dataId, ng.b_2<qd.c_2> pool_car) {
        int index;
        d3.d_2 lookup = config.f;
        Objects.requireNonNull(lookup);
        pool_car.r = 0;
        d3.a_2 slice = lookup.c.d(dataId);
        // points are stored as x/y pairs spread over fixed-size blocks
        for (index = 0; index < slice.b; ++index) {
            // Example: lookup.a 10, slice.a 4, slice.c 7 and index 3 give full 10, so world is 8
            // and sub is 0.
            int full = 2 * index + slice.a;
            int world = slice.c + full / lookup.a;
            int sub = full % lookup.a;
            int[] array = lookup.b.d(world);
            qd.c_2 point = pool_car.g();
            point.q = array[sub];
            point.r = array[sub + 1];
        }
    }

    @Override
    public final void stop() {
        this.running = false;
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }
}
