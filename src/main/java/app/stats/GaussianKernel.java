/*
 * Normal density with mean 0 and standard deviation bandwidth, evaluated at x.
 */
package app.stats;

public final class GaussianKernel {
    public static double SQRT_2PI = Math.sqrt(2 * Math.PI);

    /**
     * Example: bandwidth 1, x 0 gives 1/√(2π) ≈ 0.399.
     */
    public static double value(double bandwidth, double x) {
        //  mu = 0, sigma = bandwidth
        return Math.exp(-(x - 0) * (x - 0) / (2 * bandwidth * bandwidth)) / (bandwidth * SQRT_2PI);
    }
}
