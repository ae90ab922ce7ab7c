/*
 * Checks two per-row reducers that collapse the bands of each pixel into one integer mean.
 */
package app.raster.resample;

import static org.junit.Assert.assertArrayEquals;

import boofcv.struct.image.GrayS32;
import boofcv.struct.image.GrayU8;
import boofcv.struct.image.InterleavedS32;
import boofcv.struct.image.Planar;
import org.junit.Test;

public class AverageTest {

    @Test
    public void blockMeanOfTwoBandPixels() {
        InterleavedS32 src = new InterleavedS32(2, 1, 2);
        src.data = new int[]{1, 4, 10, 20};
        GrayS32 dst = new GrayS32(2, 1);
        // Row 0 is reduced across its two interleaved bands; integer division drops the fraction
        // rather than rounding it.
        new IntBlockMeanReducer(src, dst, 2, 0).accept(0);
        // (1+4)/2 truncates to 2, (10+20)/2 = 15
        assertArrayEquals(new int[]{2, 15}, dst.data);
    }

    @Test
    public void averageOfThreeUnsignedBands() {
        Planar<GrayU8> rgb = new Planar<>(GrayU8.class, 2, 1, 3);
        rgb.getBand(0).data = new byte[]{(byte) 255, 1};
        rgb.getBand(1).data = new byte[]{(byte) 255, 2};
        rgb.getBand(2).data = new byte[]{0, 3};
        GrayU8 gray = new GrayU8(2, 1);
        // The 255 bytes must be read as unsigned: read as signed -1, the first sum would be -2 and
        // the mean 0, not 170.
        new UnsignedByteTripleAverage(rgb, gray, rgb.getBand(0), rgb.getBand(1), rgb.getBand(2)).accept(0);
        // 510/3 = 170, 6/3 = 2
        assertArrayEquals(new byte[]{(byte) 170, 2}, gray.data);
    }
}
