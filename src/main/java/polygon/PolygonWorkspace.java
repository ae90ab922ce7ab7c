/*
 * Keeps scratch geometry for polygon work, all created once: four reusable points, a result line,
 * a contour tracker for the given image type and a polygon buffer.
 */
package polygon;

import app.curve.ContourTracker;

import boofcv.struct.image.ImageGray;

import georegression.struct.line.LineGeneral2D_F64;

import georegression.struct.point.Point2D_F64;

import georegression.struct.shapes.Polygon2D_F64;

public final class PolygonWorkspace<T extends ImageGray<T>> {
   /**
    * Starts as an empty array, so it holds no lines until it is replaced.
    */
   public LineGeneral2D_F64[] polygons = new LineGeneral2D_F64[0];
   public final Point2D_F64 pointsA = new Point2D_F64();
   public final Point2D_F64 pointsB = new Point2D_F64();
   public final Point2D_F64 pointsC = new Point2D_F64();
   public final Point2D_F64 pointsD = new Point2D_F64();
   public final LineGeneral2D_F64 result = new LineGeneral2D_F64();
   public final ContourTracker<T> outline;
   public final Polygon2D_F64 workBuffer;

   public PolygonWorkspace(Class type) {
      this.outline = new ContourTracker<>(type);
      this.workBuffer = new Polygon2D_F64(1);
   }
}
