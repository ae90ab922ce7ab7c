package polygon;

import app.curve.ContourTracker;

import image.Image;

import line.GeneralLine;

import point.Point2D;

import shape.Polygon;

/**
 * Scratch objects kept for reuse. polygons starts as an empty array.
 */
public final class PolygonWorkspace<T extends Image<T>> {
   public GeneralLine[] polygons = new GeneralLine[0];
   public final Point2D pointsA = new Point2D();
   public final Point2D pointsB = new Point2D();
   public final Point2D pointsC = new Point2D();
   public final Point2D pointsD = new Point2D();
   public final GeneralLine result = new GeneralLine();
   public final ContourTracker<T> outline;
   public final Polygon workBuffer;

   public PolygonWorkspace(Class type) {
      this.outline = new ContourTracker<>(type);
      // Created with Polygon(1), matching the polygon in ContourToPolygon.
      this.workBuffer = new Polygon(1);
   }
}
