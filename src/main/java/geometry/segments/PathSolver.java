package geometry.segments;

import boofcv.misc.CircularIndex;
import georegression.struct.point.Point2D_F64;
import georegression.struct.point.Vector2D_F64;
import georegression.struct.line.LineSegment2D_F64;
import org.ddogleg.struct.RecycleManager;


import java.util.ArrayDeque;




/**
 * Geometry helpers for linking quadrilateral nodes.
 */
public final class PathSolver {

    /**
     * Angle threshold in radians, about pi / 4.
     */
    public double angleThreshold;

    /**
     * Temporary vectors reused between calls.
     */
    public Vector2D_F64 tempVectorA;
    public Vector2D_F64 tempVectorB;

    /**
     * Pool of released links.
     */
    public RecycleManager<SegmentLink> pool;

    public PathSolver() {
        this.pool = new RecycleManager<>(SegmentLink.class);
        this.tempVectorA = new Vector2D_F64();
        this.tempVectorB = new Vector2D_F64();

        this.angleThreshold = 0.7853982F;
    }

    /**
     * Returns the smaller of the angle between the two edges and its supplement.
     *
     * @param from     the first node
     * @param fromEdge the edge index on the first node
     * @param to       the second node
     * @param toEdge   the edge index on the second node
     */
    public final double angleBetween(Node from, int fromEdge, Node to, int toEdge) {
        final Point2D_F64 fromVertex0 = from.ring.get(fromEdge);
        // Edge i runs from vertex i to the vertex given by wrapIndex(i, 1, 4), on a four-vertex
        // ring.
        final Point2D_F64 fromVertex1 = from.ring.get(CircularIndex.addOffset(fromEdge, 1, 4));

        final Point2D_F64 toVertex0 = to.ring.get(toEdge);
        final Point2D_F64 toVertex1 = to.ring.get(CircularIndex.addOffset(toEdge, 1, 4));

        // The scratch vectors are overwritten on every call, so their values mean something only
        // within it.
        final Vector2D_F64 u = tempVectorA;
        final Vector2D_F64 v = tempVectorB;

        u.x = fromVertex1.x - fromVertex0.x;
        u.y = fromVertex1.y - fromVertex0.y;
        v.x = toVertex1.x - toVertex0.x;
        v.y = toVertex1.y - toVertex0.y;

        double lengthOfLeft00 = Math.sqrt(u.x * u.x + u.y * u.y);
        double lengthOfRight00 = Math.sqrt(v.x * v.x + v.y * v.y);
        final double dot = v.x * u.x + v.y * u.y;
        // A zero-length edge makes this NaN, and NaN passes through the clamp below unchanged.
        double cosAngle = dot / (lengthOfLeft00 * lengthOfRight00);
        // keep rounding errors inside the domain of acos
        if (cosAngle > 1.0) {
            cosAngle = 1.0;
        } else if (cosAngle < -1.0) {
            cosAngle = -1.0;
        }
        final double angle = Math.acos(cosAngle);
        double supplement = Math.PI - angle;
        if (supplement > Math.PI) {
            supplement = 2 * Math.PI - supplement;
        } else if (supplement < -Math.PI) {
            supplement = -2 * Math.PI - supplement;
        }
        // Edge direction does not matter: parallel and opposite edges both give 0. Example: edges
        // 120 degrees apart give acos = 2.094 and supplement = 1.047, so 1.047 is returned. The
        // result lies in [0, pi/2].
        return Math.min(Math.abs(supplement), angle);
    }

    public final void recycle(SegmentLink link) {
        // The link occupies a slot on both nodes, so both are cleared before the link is pooled.
        link.startNode.edges[link.startIndex] = null;
        link.endNode.edges[link.endIndex] = null;

        link.cost = 0.0;
        pool.recycleInstance(link);
    }

    /**
     * Finds an edge of the node that intersects the input line.
     *
     * @param node         the node whose edges are tested
     * @param inputLine    the line to test
     * @param collidePos   receives the intersection point; may be null
     * @param tempSegment  reused to hold the tested edge
     * @return the index of the intersecting edge's start point, or -1
     */
    public final int findIntersectingEdge(Node node, LineSegment2D_F64 inputLine, Point2D_F64 collidePos, LineSegment2D_F64 tempSegment) {
        // j trails i, so the edges tested are 3→0, 0→1, 1→2 and 2→3. The first hit in that order
        // wins.
        for (int i = 0, j = 3; i < 4; j = i++) {
            tempSegment.a = node.ring.get(j);
            tempSegment.b = node.ring.get(i);

            double x1 = inputLine.b.x - inputLine.a.x;
            double y1 = inputLine.b.y - inputLine.a.y;
            double x2 = tempSegment.b.x - tempSegment.a.x;
            double y2 = tempSegment.b.y - tempSegment.a.y;

            // parallel check.
            if (x1 * y2 - y1 * x2 == 0.0) {
                continue;
            }

            double x3 = inputLine.a.x - tempSegment.a.x;
            double y3 = inputLine.a.y - tempSegment.a.y;

            // position along the edge
            double a = (y3 * x1 - x3 * y1) / (x1 * y2 - y1 * x2);
            // Both bounds are inclusive, so touching an endpoint counts as a hit.
            if (a < 0.0 || a > 1.0) {
                continue;
            }

            // position along the input line
            double b = (x3 * y2 - y3 * x2) / (y1 * x2 - x1 * y2);
            if (b < 0.0 || b > 1.0) {
                continue;
            }

            if (collidePos == null) {
                collidePos = new Point2D_F64();
            }

            double collideY = y2 * a + tempSegment.a.y;
            collidePos.x = x2 * a + tempSegment.a.x;
            collidePos.y = collideY;
            // The start vertex j identifies the edge, matching the edge numbering used by
            // angleBetween.
            return j;
        }

        return -1;
    }
}
