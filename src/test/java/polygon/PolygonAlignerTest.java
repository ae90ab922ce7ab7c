package polygon;

import static org.junit.Assert.assertEquals;

import georegression.struct.shapes.Polygon2D_F64;
import org.junit.Test;

public class PolygonAlignerTest {

    @Test
    public void clockwiseSquareMovesItsLeftAndBottomSidesInByOne() {
        Polygon2D_F64 square = new Polygon2D_F64(0, 0, 10, 0, 10, 10, 0, 10);
        new PolygonAligner().alignCorners(square, true);
        // sides x=0 and y=0 shift to x=1 and y=1; the other two stay; corners are their crossings
        double[][] expected = {{1, 1}, {10, 1}, {10, 10}, {1, 10}};
        assertEquals(4, square.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], square.get(i).x, 1e-9);
            assertEquals(expected[i][1], square.get(i).y, 1e-9);
        }
    }
}
