package polygon;

import contour.PointSampler;

import image.Image;

import pixel.PixelCoordinate;

import shape.Polygon;

public final class PolygonProcessor<T extends Image<T>> {
   public Polygon corners = new Polygon();
   public PolygonAligner aligner;
   public PointSampler<T> pointStore;
   public PolygonWorkspace workspace;
   public PixelCoordinate reusable = new PixelCoordinate();
   public ContourToPolygon<T> contour;

   public PolygonProcessor(ContourToPolygon contour, PolygonWorkspace workspace, boolean align) {
      this.contour = contour;
      this.workspace = workspace;
      // Without align the aligner stays null, so callers must check it before use.
      if (align) {
         this.aligner = new PolygonAligner();
      }

      // The sampler uses the contour's image type.
      this.pointStore = new PointSampler<>(contour.type);
   }
}
