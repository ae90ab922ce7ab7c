/*
 * Gathers the settings and reusable storage for turning binary-image contours into polygons. The
 * constructor keeps the polyline fitter and contour finder, copies the length setting, and
 * allocates growable arrays, points and polygons that later work can refill instead of
 * reallocating. Nothing here traces or fits anything. Other classes read and fill these public
 * fields, and the nested Corner type groups per-corner data in the same reusable form.
 */
package polygon;

import org.ddogleg.struct.DogArray_B;
import org.ddogleg.struct.DogArray_I32;
import org.ddogleg.struct.DogArray;

import boofcv.struct.image.ImageGray;

import java.util.ArrayList;

import georegression.struct.point.Point2D_I32;


import boofcv.abst.shapes.polyline.PointsToPolyline;

import boofcv.abst.filter.binary.BinaryContourFinder;
import boofcv.abst.filter.binary.BinaryContourInterface;

import boofcv.struct.ConfigLength;

import georegression.struct.shapes.Polygon2D_F64;

public final class ContourToPolygon<T extends ImageGray<T>> {
   public PointsToPolyline config;
   public double distance;
   public BinaryContourInterface.Padded contourSpecCast;
   public BinaryContourFinder contourSpec;
   public boolean loops;
   public boolean closed;
   public int limit;
   public int step;
   public PointBuffer<T> buffer;
   public Class<T> type;
   public ConfigLength source;
   public Polygon2D_F64 polygon = new Polygon2D_F64();
   public Polygon2D_F64 hole = new Polygon2D_F64();
   public DogArray_B builder = new DogArray_B();
   public DogArray<Corner> corners;
   public DogArray_I32 polyRing;
   public DogArray<Point2D_I32> cornerList;
   public ArrayList results;
   public Point2D_I32 startPoint;
   public Point2D_I32 endPoint;
   public double tolerance;
   public int pointCount;

   public ContourToPolygon(PointsToPolyline config, ConfigLength slices, boolean isLoop, double distance, double scale, BinaryContourFinder specification, Class type) {
      this.corners = new DogArray<>(Corner::new);
      new DogArray<>(Point2D_I32::new);
      this.polyRing = new DogArray_I32(0);
      this.cornerList = new DogArray<>(Point2D_I32::new);
      this.results = new ArrayList<>();
      this.startPoint = new Point2D_I32();
      this.endPoint = new Point2D_I32();
      // The length setting is copied field by field, so changing the caller's object afterwards
      // does not change source.
      ConfigLength copy = new ConfigLength();
      copy.length = slices.length;
      copy.fraction = slices.fraction;
      this.source = copy;
      this.config = config;
      this.loops = isLoop;
      this.closed = false;
      this.distance = distance;
      this.contourSpec = specification;
      this.type = type;
      // The cast runs before the loop check, so a finder that does not implement the padded
      // interface fails here with ClassCastException.
      this.contourSpecCast = (BinaryContourInterface.Padded)specification;
      // Only a fitter built for closed loops is accepted; anything else stops construction with
      // IllegalArgumentException.
      if (!config.isLoop()) {
         throw new IllegalArgumentException("ContourToPolygon must be configured for loops");
      } else {
         // The sampling buffer is created only for a positive distance; with zero or a negative
         // value, buffer stays null.
         if (distance > (double)0.0F) {
            this.buffer = new PointBuffer<>(scale, type);
         }

         this.polygon = new Polygon2D_F64(1);
      }
   }

   /**
    * Per-corner record whose arrays and polygons are created once and then refilled.
    */
   public static final class Corner {
      public double startX;
      public double startY;
      public DogArray_I32 cornerPoint = new DogArray_I32(0);
      public Polygon2D_F64 leftPoints = new Polygon2D_F64();
      public Polygon2D_F64 rightPoints = new Polygon2D_F64();
      public DogArray_B pathBuilder = new DogArray_B();
   }
}
