package app.raster.resample;

import java.util.function.IntConsumer;

public final class ShortTripleAverage implements IntConsumer {
	public final h3.RasterStack stack;
	public final h3.FloatRasterB target;
	public final h3.FloatRasterB first;
	public final h3.FloatRasterB second;
	public final h3.FloatRasterB third;

	public ShortTripleAverage(h3.RasterStack stack, h3.FloatRasterB target, h3.FloatRasterB first, h3.FloatRasterB second, h3.FloatRasterB third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		h3.Plane k = stack;
		h3.FloatRasterB g = target;
		h3.ShortPlane
			p = first,
			q = second,
			r = third;
		// All three inputs use the stack's offset and width; only the target uses its own offset.
		int j = k.offset(0, y), i = g.offset(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			// Signed, unmasked sum truncated toward zero: -4, 0 and 0 give -1.
			int l = p.values[j] + q.values[j] + r.values[j];
			g.values[i] = (short)(l / 3);
		}
	}
}
