package geometry.segments;

import cluster.DistanceFn;
import org.ddogleg.nn.alg.KdTreeDistance;

import georegression.struct.shapes.Polygon2D_F64;

import georegression.struct.point.Point2D_F64;

/**
 * A quadrilateral node with up to four links to other nodes.
 */
public class Node {
    /**
     * The node position.
     */
    public Point2D_F64 position;

    public double centerX;

    public double centerY;

    /**
     * The outline of the node.
     */
    public Polygon2D_F64 ring;

    /**
     * Angle values for each <i>edge</i>.
     */
    public double[] angles;

    /**
     * Links for each <i>edge</i>.
     *
     * @see #indexOfEdgeTo
     */
    public SegmentLink[] edges;

    /**
     * ring is left null and must be assigned before any geometry on this node is computed.
     */
    public Node() {
        this.position = new Point2D_F64();
        this.angles = new double[4];
        this.edges = new SegmentLink[4];
    }

    /**
     * Returns the edge slot whose link connects to the given node, or -1.
     */
    public final int indexOfEdgeTo(final Node to) {
        for (int i = 0; i < 4; i++) {
            // A link is stored on both of its nodes, so either end may be the other node. The
            // first matching slot is returned.
            if (edges[i] != null && (edges[i].startNode == to || edges[i].endNode == to)) {
                return i;
            }
        }

        return -1;
    }

    public static final class CoordinateAccessor implements DistanceFn<Node>, KdTreeDistance {

        /**
         * values must be a Node. Dimension 0 is x and 1 is y. Any other dimension throws
         * IllegalArgumentException.
         */
        public final double valueAt(Object values, int dim) {
            Node node = (Node) values;
            switch (dim) {
                case 0:
                    return node.position.x;
                case 1:
                    return node.position.y;
                default:
                    throw new IllegalArgumentException("Out of bounds. " + dim);
            }
        }

        @Override
        public double distance(Object a, Object b) {
            return ((Node) a).position.distance2(((Node) b).position);
        }

        @Override
        public int length() {
            return 2;
        }

    }
}
