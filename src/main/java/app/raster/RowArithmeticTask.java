/*
 * Computes one row of a float operation per call, with the fixed mode field n choosing which one.
 * Mode 0 subtracts two GrayF32 images row by row into a third. Any other mode builds one row of a
 * row-major FMatrixRMaj product. The three operands are held as Object and cast inside the chosen
 * branch, so their runtime types must match the mode.
 */
package app.raster;

import boofcv.struct.image.GrayF32;

import org.ejml.data.FMatrixRMaj;

import java.util.function.IntConsumer;

public final class RowArithmeticTask implements IntConsumer
{
    public final Object left;
    public final Object right;
    public final Object array;
    public final int count;
    public final int n;

    @Override
    public void accept(int n) {
    	switch (this.n) {
    		case 0:
        		// Row n of array becomes row n of left minus row n of right.
        		GrayF32 plane = (GrayF32)this.left;
        		GrayF32 plane2 = (GrayF32)this.right;
        		GrayF32 plane3 = (GrayF32)this.array;
        		int n10 = plane.startIndex;
        		int n11 = plane.stride * n + n10;
        		n10 = plane2.startIndex;
        		int n12 = plane2.stride * n + n10;
        		n10 = plane3.startIndex;
        		n = n * plane3.stride + n10;
        		// Each row processes count elements from its start, so count must not exceed the
        		// width of any of the three images.
        		for (int n13 = n11 + this.count; n11 < n13; ++n11, ++n12, ++n) {
        			plane3.data[n] = plane.data[n11] - plane2.data[n12];
        		}
        		break;
        	default:
        	    // Row n of left becomes row n of right multiplied by the rows of array.
        	    FMatrixRMaj block = (FMatrixRMaj)this.left;
        		FMatrixRMaj block2 = (FMatrixRMaj)this.right;
        		FMatrixRMaj block3 = (FMatrixRMaj)this.array;
        	    final int n5 = this.count;
        		// alpha marks where row n of left starts, and n is moved to the start of row n of
        		// right. Each row k of array is scaled by right[n][k].
        		final int alpha = block.numCols * n;
        	    int n6 = 0;
        	    int n7 = 0 + block3.numCols;
        	    n = n * block2.numCols;
        	    float beta;
        	    int n8 = alpha;
        	    // The first array row overwrites left's row instead of adding to it, which
        	    // discards the row's old contents. For example, right row [2,3] and array
        	    // [[1,4],[5,6]] with count 4 give [2,8], then [17,26].
        	    for (beta = block2.data[n++]; n6 < n7; ++n6, ++n8) {
        	        block.data[n8] = block3.data[n6] * beta;
        	    }
        	    // n6 advances by whole rows of array, so count must be a positive multiple of
        	    // array.numCols for this test to be met.
        	    while (n6 != n5) {
        	        n7 = n6 + block3.numCols;
        	        n = n + 1;
        	        beta = block2.data[n - 1];
        	        int n9 = alpha;
        	        while (n6 < n7) {
        	            final float[] q2 = block.data;
        	            q2[n9] += block3.data[n6] * beta;
        	            ++n6;
        	            ++n9;
        	        }
        	    }
    	}
    }

    public RowArithmeticTask(final Object left, final Object right, final Object array, final int count, final int n) {
    	this.n = n;
        this.left = left;
        this.right = right;
        this.array = array;
        this.count = count;
    }
}
