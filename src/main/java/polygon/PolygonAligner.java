/*
 * Pushes each side of a closed polygon sideways by at most one unit and rebuilds the corners where
 * neighbouring shifted sides cross. Three passes work on the same path in place. The first fills
 * edges with a shifted copy of each side, and the second intersects adjacent shifted sides through
 * the two reusable general lines. The third removes vertices left on top of a neighbour. The
 * fields are scratch storage reused across calls.
 */
package polygon;

import org.ddogleg.struct.DogArray;

import georegression.geometry.UtilLine2D_F64;

import georegression.metric.Intersection2D_F64;

import georegression.struct.line.LineGeneral2D_F64;
import georegression.struct.line.LineSegment2D_F64;

import georegression.struct.point.Point2D_F64;

import georegression.struct.shapes.Polygon2D_F64;


public final class PolygonAligner {
   public final DogArray<LineSegment2D_F64> edges = new DogArray<>(LineSegment2D_F64::new);
   public final LineGeneral2D_F64 polygonA = new LineGeneral2D_F64();
   public final LineGeneral2D_F64 polygonB = new LineGeneral2D_F64();
   public final Point2D_F64 tempPoints = new Point2D_F64();

   public final void alignCorners(Polygon2D_F64 path, boolean reverse) {
      int size = path.vertexes.size;
      // A single-vertex path always throws below, because its only side joins the vertex to
      // itself; an empty path passes through all loops unchanged.
      this.edges.resize(size);
      int last = size - 1;
      int index;
      int i;
      Point2D_F64 start;
      LineSegment2D_F64 edge;

      // move every side along its unit normal, keeping only the clamped direction components
      for(int current = 0; current < size; ++current) {
         if (reverse) {
            index = last;
            i = current;
         } else {
            index = current;
            i = last;
         }

         Point2D_F64 p0 = path.get(index);
         Point2D_F64 p1 = path.get(i);
         double dx = p1.x - p0.x;
         double dy = p1.y - p0.y;
         double length = Math.sqrt(dx * dx + dy * dy);
         if (length == (double)0.0F) {
            throw new RuntimeException("Two identical corners!");
         }

         if (dx < (double)0.0F) {
            dx = 0.0D;
         }

         if (dy > (double)0.0F) {
            dy = 0.0D;
         }

         edge = this.edges.get(index);
         start = edge.a;
         // The offset (-dy, dx)/length is a quarter turn of the side's direction, using the length
         // from before clamping. For a side from (0,0) to (3,4), dy is clamped to 0 and both ends
         // move by (0, 0.6).
         start.x = p0.x - dy / length;
         start.y = p0.y + dx / length;
         start = edge.b;
         start.x = p1.x - dy / length;
         start.y = p1.y + dx / length;
         last = current;
      }

      // the shifted sides meet at the new corners; intersections far from the old corner are ignored
      last = size - 1;
      for(int current = 0; current < size; ++current) {
         if (reverse) {
            index = last;
            i = current;
         } else {
            index = current;
            i = last;
         }

         UtilLine2D_F64.convert(this.edges.get(index), this.polygonA);
         UtilLine2D_F64.convert(this.edges.get(i), this.polygonB);
         // distance2 is squared, so a corner moves only when the crossing lies within about 4.47
         // units of it; a null intersection leaves the corner as it was.
         if (Intersection2D_F64.intersection(this.polygonA, this.polygonB, this.tempPoints) != null && this.tempPoints.distance2(path.get(i)) < 20.0D) {
            path.get(i).setTo(this.tempPoints);
         }

         last = current;
      }

      // drop corners that now coincide with their neighbour
      int next = 0;
      for(index = path.vertexes.size - 1; index >= 0 && path.vertexes.size > 1; --index) {
         Point2D_F64 point1 = path.get(index);
         Point2D_F64 point2 = path.get(next);
         boolean samePoint = false;
         // Each vertex is compared with the one checked just before it, starting with the last
         // against the first, and the loop stops once a single vertex remains.
         if (Math.abs(point1.x - point2.x) <= 1.0E-8D && Math.abs(point1.y - point2.y) <= 1.0E-8D) {
            samePoint = true;
         }

         if (samePoint) {
            path.vertexes.remove(index);
         }

         next = index;
      }

   }
}
