package cluster;

/**
 * Mutable holder of the number of dimensions scanned when choosing
 * the split dimension of a node.
 */
public final class Dimensions {
    /**
     * Selection scans this many variance entries, so it must not exceed the variances array
     * length.
     */
    public int count;
}
