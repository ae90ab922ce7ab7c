/*
 * Checks 3-tap row and column filters on unsigned bytes with weights 1, 2, 1, a rounding term of 2
 * and a divisor of 4.
 */
package app.scale.kernel;

import static org.junit.Assert.assertArrayEquals;

import boofcv.struct.image.GrayU8;
import org.junit.Test;

public class KernelFilterTest {

    @Test
    public void rowKernel121() {
        GrayU8 src = new GrayU8(5, 1);
        src.data = new byte[]{10, 20, 30, 40, 50};
        GrayU8 dst = new GrayU8(5, 1);
        new ByteRowFilter3(dst, 1, src, 5, src.data, 1, 2, 1, dst.data, 2, 4).accept(0);
        // (10+40+30+2)/4, (20+60+40+2)/4, (30+80+50+2)/4; the border columns are left alone.
        assertArrayEquals(new byte[]{0, 20, 30, 40, 0}, dst.data);
    }

    @Test
    public void columnKernel121() {
        GrayU8 src = new GrayU8(2, 3);
        src.data = new byte[]{10, 100, 20, (byte) 200, 30, (byte) 250};
        GrayU8 dst = new GrayU8(2, 3);
        // Only row 1 has a neighbour on both sides, so accept(1) fills that row; read as signed
        // bytes, the second sum would be 100 - 112 - 6 + 2 = -16.
        new ByteColumnFilter3(dst, src, 1, 2, src.data, 1, 2, 1, dst.data, 2, 4).accept(1);
        // (10+40+30+2)/4 = 20 and (100+400+250+2)/4 = 188, written to row 1.
        assertArrayEquals(new byte[]{0, 0, 20, (byte) 188, 0, 0}, dst.data);
    }
}
