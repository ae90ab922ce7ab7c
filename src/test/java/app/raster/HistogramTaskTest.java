/*
 * Counts signed byte pixels into bins that start at a given minimum value; one call over a row
 * range adds one partial count array.
 */
package app.raster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import boofcv.struct.image.GrayS8;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class HistogramTaskTest {

    @Test
    public void signedByteRowsCountFromMinValue() {
        GrayS8 image = new GrayS8(2, 2);
        image.data = new byte[]{-1, 0, 0, 2};
        List<int[]> partial = new ArrayList<>();
        // With minimum -1, a pixel v lands in bin v + 1: -1 goes to bin 0, both zeros to bin 1,
        // and 2 to bin 3.
        new ByteHistogramTask(new int[4], image, -1, partial).accept(0, 2);
        assertEquals(1, partial.size());
        // levels -1, 0, 1, 2
        assertArrayEquals(new int[]{1, 2, 0, 1}, partial.get(0));
    }
}
