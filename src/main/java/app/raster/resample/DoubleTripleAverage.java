/*
 * Averages three GrayF64 rasters pixel by pixel into a GrayF64 target, filling row y on each
 * accept call. The stack gives the width and the source row offset used for all three inputs.
 */
package app.raster.resample;

import java.util.function.IntConsumer;

public final class DoubleTripleAverage implements IntConsumer {
	public final boofcv.struct.image.Planar stack;
	public final boofcv.struct.image.GrayF64 target;
	public final boofcv.struct.image.GrayF64 first;
	public final boofcv.struct.image.GrayF64 second;
	public final boofcv.struct.image.GrayF64 third;

	public DoubleTripleAverage(boofcv.struct.image.Planar stack, boofcv.struct.image.GrayF64 target, boofcv.struct.image.GrayF64 first, boofcv.struct.image.GrayF64 second, boofcv.struct.image.GrayF64 third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		boofcv.struct.image.ImageBase k = stack;
		boofcv.struct.image.GrayF64 g = target, p = first, q = second, r = third;
		// The inputs share the stack's index j, so their layout must match the stack's; the target
		// is indexed separately through i.
		int j = k.getIndex(0, y), i = g.getIndex(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			double l = p.data[j] + q.data[j] + r.data[j];
			// Floating division keeps the fraction, so 1, 2 and 2 give about 1.667 rather than 1.
			g.data[i] = l / 3;
		}
	}
}
