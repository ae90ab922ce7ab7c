package app.curve;

import app.array.ObjectArray;
import app.array.ValueArray;
import app.factory.Factories;
import app.image.Geometry;
import app.point.Point;
import app.tracking.PointTracker;

public final class ContourTracker<T extends Geometry<T>> extends ComponentFactory {
   public double scale;
   public final PointTracker pointTracker = new PointTracker();
   public ValueArray filter = new ValueArray(0);
   public ObjectArray<Point> points;
   public Point lastPoint;
   public int maxIterations;
   public int stepCount;

   public ContourTracker(Class imageType) {
      super(imageType);
      lastPoint = new Point();
      points = new ObjectArray<Point>(Factories.pointFactory);
      // Defaults are 30 iterations and a step of 1. lastPoint and points are set here, so neither
      // is null after construction.
      maxIterations = 30;
      stepCount = 1;
   }
}
