package threshold;

import h3.l_2;
import h3.n_2;
import h3.t_2;

/**
 * apply writes its result into output. getInputType reports the input type that apply expects.
 */
public interface Thresholder<Input extends n_2<Input>> {
        void apply(Input input, l_2 output);

        t_2<Input> getInputType();
    }
