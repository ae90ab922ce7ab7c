package cluster;

/**
 * Reusable scratch space for building a single split node.
 * Allocated once and reused across all {@code build()} calls of a {@link TreeBuilder}.
 *
 * @param <P> the point type handled by this workspace
 */
public final class SplitWorkspace<P> {

    public final double[] means;
    public final double[] variances;
    /**
     * Replaced with a larger array whenever a split has more points than it can hold.
     */
    public double[] distances;
    public int[] order;
    public DistanceFn<P> metric;
    public Dimensions dims;

    public int splitIndex;
    public P vantagePoint;
    public int threshold;

    /**
     * Every tree gets two dimensions; the one-element buffers are replaced on the first split.
     */
    public SplitWorkspace(DistanceFn<P> metric) {
        Dimensions dims = new Dimensions();
        distances = new double[1];
        order = new int[1];
        this.metric = metric;
        this.dims = dims;
        dimensionCount = 2;
        means = new double[2];
        variances = new double[2];
        dims.count = 2;
    }

    public final int dimensionCount;
}
