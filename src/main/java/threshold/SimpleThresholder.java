package threshold;

import h3.l_2;
import h3.n_2;
import h3.p_2;
import h3.t_2;

/**
 * Applies a fixed threshold, starting at 0.0, exactly as set, with none of the scaling that
 * AbstractThresholder applies.
 */
public final class SimpleThresholder<T extends p_2<T>> implements Thresholder {
    public boolean inverted;
    public t_2<T> type;
    public double threshold = 0.0;

    public SimpleThresholder(boolean inverted, t_2 type) {
        this.inverted = inverted;
        this.type = type;
    }

    @Override
    public final t_2<T> getInputType() {
        return type;
    }

    @Override
    public final void apply(n_2 input, l_2 output) {
        // The input is cast to p_2 regardless of the type reported by getInputType.
        ch.a_2.z((p_2) input, output, threshold, inverted);
    }
}
