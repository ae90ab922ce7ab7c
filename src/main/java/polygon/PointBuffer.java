/*
 * Holds a float scale and offsets together with a bilinear pixel interpolator for the given image
 * type.
 */
package polygon;

import boofcv.alg.interpolate.InterpolatePixelS;

import boofcv.struct.image.ImageGray;

import boofcv.factory.interpolate.FactoryInterpolation;
import boofcv.struct.border.BorderType;

public final class PointBuffer<T extends ImageGray<T>> {
   public int count;
   public int capacity;
   public final float scale;
   public float offsetX;
   public float offsetY;
   public final InterpolatePixelS converter;

   public PointBuffer(double realScale, Class type) {
      this.scale = (float)realScale;
      // The extended border lets samples outside the image take values from the nearest edge
      // instead of failing.
      this.converter = (InterpolatePixelS)FactoryInterpolation.bilinearPixelS(type, BorderType.EXTENDED);
   }
}
