/*
 * Bundles a contour-to-polygon setup, a shared workspace, an optional corner aligner and a force
 * calculator built for the contour's image type.
 */
package polygon;

import app.curve.ContourForceCalculator;

import boofcv.struct.image.ImageGray;

import georegression.struct.point.Point2D_I32;

import georegression.struct.shapes.Polygon2D_F64;

public final class PolygonProcessor<T extends ImageGray<T>> {
   public Polygon2D_F64 corners = new Polygon2D_F64();
   public PolygonAligner aligner;
   public ContourForceCalculator<T> pointStore;
   public PolygonWorkspace workspace;
   public Point2D_I32 reusable = new Point2D_I32();
   public ContourToPolygon<T> contour;

   public PolygonProcessor(ContourToPolygon contour, PolygonWorkspace workspace, boolean align) {
      this.contour = contour;
      this.workspace = workspace;
      // Without alignment, aligner stays null, so callers must check it before use.
      if (align) {
         this.aligner = new PolygonAligner();
      }

      this.pointStore = new ContourForceCalculator<>(contour.type);
   }
}
