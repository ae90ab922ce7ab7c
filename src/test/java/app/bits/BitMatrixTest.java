package app.bits;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitMatrixTest {

    @Test
    public void printsRowsOfCells() {
        BitMatrix matrix = new BitMatrix(3, 2);
        matrix.setBit(0, 0, true);
        matrix.set(2, 0, -1);
        matrix.set(1, 1, 1);

        assertEquals(1, matrix.get(1, 1));
        assertEquals(" 1 0  \n 0 1 0\n", matrix.toString());
    }
}
