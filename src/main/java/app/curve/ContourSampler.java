/*
 * Per-edge scratch for ContourForceCalculator: the summed line integrals, their hit count and 15
 * samples per edge.
 */
package app.curve;

import boofcv.struct.image.ImageGray;

public final class ContourSampler<T extends ImageGray<T>> extends ComponentFactory {
   public double sumX;
   public double sumY;
   public int hitCount;
   public int sampleCount = 15;

   public ContourSampler(Class imageType) {
      super(imageType);
   }
}
