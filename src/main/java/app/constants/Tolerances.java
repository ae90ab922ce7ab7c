package app.constants;

import org.ejml.UtilEjml;

public final class Tolerances {
    /**
     * ZERO is assigned in the static block rather than at declaration, so it is not a compile-time
     * constant and reading it runs that block.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
        // The results are discarded; reading NumericDefaults.VALUE also initializes that class.
        Math.sqrt(1e-08);
        Math.sqrt(0.0001F);
        Math.pow(2.0, -21.0);
        double value = UtilEjml.EPS;
    }
}
