package geometry.segments;

/**
 * A link between two nodes, with the edge index it occupies on each of them.
 */
public final class SegmentLink {
    /**
     * The first node.
     */
    public Node startNode;

    /**
     * The edge slot of the link on the first node.
     */
    public int startIndex;

    /**
     * The second node.
     */
    public Node endNode;

    /**
     * The edge slot of the link on the second node.
     */
    public int endIndex;

    /**
     * The cost of the link.
     */
    public double cost;

}
