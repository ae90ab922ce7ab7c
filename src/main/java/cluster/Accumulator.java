package cluster;

/**
 * Mutable pair of a tree node and an accumulated sum.
 */
public final class Accumulator {

    /**
     * Both fields stay null and 0.0 until assigned by the user.
     */
    public Tree.Node node;
    public double sum;

}
