/*
 * Extends the image-type ComponentFactory with a polar line, a growable double array, a pooled
 * Point2D_F64 list and a last point, plus counters that default to 30 iterations and a step count
 * of 1.
 */
package app.curve;

import org.ddogleg.struct.DogArray;
import org.ddogleg.struct.DogArray_F64;
import boofcv.struct.image.ImageGray;
import georegression.struct.point.Point2D_F64;
import georegression.struct.line.LinePolar2D_F64;

public final class ContourTracker<T extends ImageGray<T>> extends ComponentFactory {
   public double scale;
   public final LinePolar2D_F64 pointTracker = new LinePolar2D_F64();
   public DogArray_F64 filter = new DogArray_F64(0);
   public DogArray<Point2D_F64> points;
   public Point2D_F64 lastPoint;
   public int maxIterations;
   public int stepCount;

   public ContourTracker(Class imageType) {
      super(imageType);
      lastPoint = new Point2D_F64();
      points = new DogArray<Point2D_F64>(Point2D_F64::new);
      maxIterations = 30;
      stepCount = 1;
   }
}
