package app.raster.resample;

import java.util.function.IntConsumer;

public final class DoubleTripleAverage implements IntConsumer {
	public final h3.RasterStack stack;
	public final h3.IntRaster target;
	public final h3.IntRaster first;
	public final h3.IntRaster second;
	public final h3.IntRaster third;

	public DoubleTripleAverage(h3.RasterStack stack, h3.IntRaster target, h3.IntRaster first, h3.IntRaster second, h3.IntRaster third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		h3.Plane k = stack;
		h3.IntRaster g = target, p = first, q = second, r = third;
		// All three inputs use the stack's offset and width; only the target uses its own offset.
		int j = k.offset(0, y), i = g.offset(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			double l = p.values[j] + q.values[j] + r.values[j];
			// Division in double keeps fractions: 1, 1 and 2 give 1.3333333333333333.
			g.values[i] = l / 3;
		}
	}
}
