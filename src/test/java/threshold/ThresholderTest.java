/*
 * Runs two thresholders over a 4 × 2 image with a row at 10 and a row at 200. Otsu picks the level
 * itself and marks pixels above it. The fixed thresholder, inverted, marks pixels at or below its
 * set level.
 */
package threshold;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageType;
import org.junit.Test;

public class ThresholderTest {

    /** Top row 10, bottom row 200. */
    private static GrayU8 twoLevels() {
        GrayU8 image = new GrayU8(4, 2);
        // The cast stores 200 as a signed byte (-56); GrayU8 reads it back as unsigned 200.
        image.data = new byte[]{10, 10, 10, 10, (byte) 200, (byte) 200, (byte) 200, (byte) 200};
        return image;
    }

    @Test
    public void otsuSplitsTwoLevelsAtTheLowerOne() {
        AbstractThresholder.OtsuThresholder<GrayU8> otsu =
                new AbstractThresholder.OtsuThresholder<>(0, 255, 1, false, ImageType.single(GrayU8.class));
        GrayU8 binary = new GrayU8(4, 2);
        // Between-class variance is the same for every level from 10 to 199; the first one wins.
        assertEquals(10.0, otsu.computeThreshold(twoLevels()), 0.0);
        // With the threshold at 10, the 10s map to 0 and the 200s to 1, so only pixels above the
        // threshold are set.
        otsu.apply(twoLevels(), binary);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 1, 1, 1, 1}, binary.data);
    }

    @Test
    public void fixedThresholdInvertedMarksDarkPixels() {
        SimpleThresholder<GrayU8> fixed = new SimpleThresholder<>(true, ImageType.single(GrayU8.class));
        // Set directly before apply; apply uses this field as the level.
        fixed.threshold = 100;
        GrayU8 binary = new GrayU8(4, 2);
        fixed.apply(twoLevels(), binary);
        assertArrayEquals(new byte[]{1, 1, 1, 1, 0, 0, 0, 0}, binary.data);
    }
}
