/*
 * Scores how image intensity differs on the two sides of a polygon's edges by integrating along
 * short lines normal to each edge. computeForce walks each edge from the previous vertex to the
 * current one, starting with the closing edge from the last vertex. It reuses the ContourSampler's
 * sums and hit count as per-edge scratch state. The per-edge averages are added into forceX and
 * forceY and then averaged over the edges that had samples inside the image.
 */
package app.curve;

import boofcv.misc.BoofMiscOps;
import boofcv.core.image.GImageGray;
import georegression.struct.shapes.Polygon2D_F64;
import boofcv.struct.image.ImageGray;
import georegression.struct.point.Point2D_F64;
import boofcv.alg.interpolate.ImageLineIntegral;

public final class ContourForceCalculator<T extends ImageGray<T>> {
   public Point2D_F64 curvePoint = new Point2D_F64();
   public Point2D_F64 offsetPoint = new Point2D_F64();
   public ContourSampler<T> sampler;
   public double forceX;
   public double forceY;

   public ContourForceCalculator(Class imageType) {
      this.sampler = new ContourSampler<T>(imageType);
   }

   public final boolean computeForce(Polygon2D_F64 contour, boolean inward) {
      forceX = 0.0D;
      forceY = 0.0D;
      // Flipping the sign flips the normal, which swaps the side that feeds forceX with the side
      // that feeds forceY.
      double multiplier = inward ? 1.0D : -1.0D;
      int validSegments = 0;
      int prevIndex = contour.vertexes.size - 1;
      for (int i = 0; i < contour.vertexes.size; i++) {
         Point2D_F64 prevPoint = contour.get(prevIndex);
         Point2D_F64 currPoint = contour.get(i);
         double dx = currPoint.x - prevPoint.x;
         double dy = currPoint.y - prevPoint.y;
         double length = Math.sqrt(dx * dx + dy * dy);
         double unitX = dx / length;
         double unitY = dy / length;
         // Edges shorter than 3 pixels are sampled end to end; longer ones are trimmed by 1 pixel
         // at each end, so (10,10)→(20,10) is sampled from (11,10) to (19,10).
         if (length < 3.0D) {
            curvePoint.x = prevPoint.x;
            curvePoint.y = prevPoint.y;
            offsetPoint.x = currPoint.x;
            offsetPoint.y = currPoint.y;
         } else {
            double offset = 1.0D;
            curvePoint.x = prevPoint.x + (offset * unitX);
            curvePoint.y = prevPoint.y + (offset * unitY);
            offsetPoint.x = currPoint.x - (offset * unitX);
            offsetPoint.y = currPoint.y - (offset * unitY);
         }
         // Left-hand normal of the edge direction; for direction (1,0) with inward true, the
         // sample offset is (0,1.5).
         double perpX = -unitY;
         double perpY = unitX;
         double sampleOffsetX = 1.5D * perpX * multiplier;
         double sampleOffsetY = 1.5D * perpY * multiplier;
         // integrate along short lines on both sides of evenly spaced samples of the segment
         ContourSampler<T> samplerIterator = sampler;
         samplerIterator.hitCount = 0;
         samplerIterator.sumY = 0.0D;
         samplerIterator.sumX = 0.0D;
         for (int step = 0; step < samplerIterator.sampleCount; step++) {
            // step/(sampleCount-1) runs from 0 to 1, so sampleCount must be at least 2; with 15
            // samples on (11,10)→(19,10), step 7 lands at x=15.
            double sampleX = (offsetPoint.x - curvePoint.x) * step / (samplerIterator.sampleCount - 1) + curvePoint.x;
            double sampleY = (offsetPoint.y - curvePoint.y) * step / (samplerIterator.sampleCount - 1) + curvePoint.y;
            double positiveX = sampleX + sampleOffsetX;
            double positiveY = sampleY + sampleOffsetY;
            ImageGray image = ((GImageGray) samplerIterator.decoder).getImage();
            if (BoofMiscOps.isInside(image.width, image.height, positiveX, positiveY)) {
               double negativeX = sampleX - sampleOffsetX;
               double negativeY = sampleY - sampleOffsetY;
               // A sample counts only when both 1.5-pixel endpoints are inside the image, so the
               // two sides are averaged over the same samples.
               if (BoofMiscOps.isInside(image.width, image.height, negativeX, negativeY)) {
                  samplerIterator.hitCount++;
                  double positiveValue = ((ImageLineIntegral) samplerIterator.keyStore).compute(sampleX, sampleY, positiveX, positiveY);
                  double negativeValue = ((ImageLineIntegral) samplerIterator.keyStore).compute(sampleX, sampleY, negativeX, negativeY);
                  // Despite the names, sumX collects the side along the normal and sumY the
                  // opposite side.
                  samplerIterator.sumX += positiveValue;
                  samplerIterator.sumY += negativeValue;
               }
            }
         }
         prevIndex = i;
         if (samplerIterator.hitCount != 0) {
            samplerIterator.sumX /= samplerIterator.hitCount;
            samplerIterator.sumY /= samplerIterator.hitCount;
         }
         samplerIterator = sampler;
         if (samplerIterator.hitCount > 0) {
            validSegments++;
            // Dividing by 1.5, the length of each integration line, turns the averaged integral
            // into a mean intensity along the line.
            forceX += samplerIterator.sumX / 1.5D;
            forceY += samplerIterator.sumY / 1.5D;
         }
      }
      if (validSegments > 0) {
         forceX /= validSegments;
         forceY /= validSegments;
      } else {
         forceY = 0.0D;
         forceX = 0.0D;
      }
      // Returns false, with both forces zero, when no edge had a sample fully inside the image.
      return validSegments > 0;
   }
}
