/*
 * Checks GaussianKernel.value against the normal density, whose peak at zero with unit spread is 1
 * / sqrt(2 pi).
 */
package app.stats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GaussianKernelTest {

    @Test
    public void normalDensity() {
        assertEquals(1 / Math.sqrt(2 * Math.PI), GaussianKernel.value(1, 0), 1e-12);
        // sigma 2 at x 2: exp(-1/2) / (2 sqrt(2 pi)) = 0.6065306597 / 5.0132565438
        assertEquals(0.1209853623, GaussianKernel.value(2, 2), 1e-9);
    }
}
