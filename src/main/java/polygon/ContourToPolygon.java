package polygon;

import collection.ArrayBuilder;
import collection.IntQueue;
import collection.ObjectQueue;

import image.Image;

import java.util.ArrayList;

import pixel.PixelCoordinate;

import point.PointEntry;

import polyline.PolylineFitter;

import refine.ItemFactory;
import refine.Refiner;
import refine.RefinerGroup;

import settings.LengthSetting;

import shape.Polygon;

public final class ContourToPolygon<T extends Image<T>> {
   public PolylineFitter config;
   public double distance;
   public RefinerGroup.Standard contourSpecCast;
   public Refiner contourSpec;
   public boolean loops;
   public boolean closed;
   public int limit;
   public int step;
   public PointBuffer<T> buffer;
   public Class<T> type;
   public LengthSetting source;
   public Polygon polygon = new Polygon();
   public Polygon hole = new Polygon();
   public ArrayBuilder builder = new ArrayBuilder();
   public ObjectQueue<Corner> corners;
   public IntQueue polyRing;
   public ObjectQueue<PointEntry> cornerList;
   public ArrayList results;
   public PixelCoordinate startPoint;
   public PixelCoordinate endPoint;
   public double tolerance;
   public int pointCount;

   /**
    * Throws IllegalArgumentException unless config is set for loops. The point buffer exists only
    * when distance is positive; otherwise it stays null.
    */
   public ContourToPolygon(PolylineFitter config, LengthSetting slices, boolean isLoop, double distance, double scale, Refiner specification, Class type) {
      this.corners = new ObjectQueue<>(Corner::new);
      new ObjectQueue<>(ItemFactory.INSTANCE);
      this.polyRing = new IntQueue(0);
      this.cornerList = new ObjectQueue<>(PointEntry::new);
      this.results = new ArrayList<>();
      this.startPoint = new PixelCoordinate();
      this.endPoint = new PixelCoordinate();
      // Copies length and fraction, so later changes to the caller's setting do not reach this
      // instance.
      LengthSetting copy = new LengthSetting();
      copy.length = slices.length;
      copy.fraction = slices.fraction;
      this.source = copy;
      this.config = config;
      this.loops = isLoop;
      this.closed = false;
      this.distance = distance;
      this.contourSpec = specification;
      this.type = type;
      // Throws ClassCastException when specification is not a RefinerGroup.Standard, before the
      // loop check runs.
      this.contourSpecCast = (RefinerGroup.Standard)specification;
      if (!config.isLoops()) {
         throw new IllegalArgumentException("ContourToPolygon must be configured for loops");
      } else {
         if (distance > (double)0.0F) {
            this.buffer = new PointBuffer<>(scale, type);
         }

         // Replaces the polygon created by the field initializer.
         this.polygon = new Polygon(1);
      }
   }

   /**
    * Working data for one corner: start coordinates, the cornerPoint queue and the point lists on
    * its left and right.
    */
   public static final class Corner {
      public double startX;
      public double startY;
      public IntQueue cornerPoint = new IntQueue(0);
      public Polygon leftPoints = new Polygon();
      public Polygon rightPoints = new Polygon();
      public ArrayBuilder pathBuilder = new ArrayBuilder();
   }
}
