package app.raster.resample;

import java.util.function.IntConsumer;

public final class ByteTripleAverage implements IntConsumer {
	public final h3.RasterStack stack;
	public final h3.IntRasterB target;
	public final h3.IntRasterB first;
	public final h3.IntRasterB second;
	public final h3.IntRasterB third;

	public ByteTripleAverage(h3.RasterStack stack, h3.IntRasterB target, h3.IntRasterB first, h3.IntRasterB second, h3.IntRasterB third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		h3.Plane k = stack;
		h3.IntRasterB g = target;
		h3.BytePlane
			p = first,
			q = second,
			r = third;
		// All three inputs use the stack's offset and width; only the target uses its own offset.
		int j = k.offset(0, y), i = g.offset(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			// Signed, unmasked sum truncated toward zero: -2, 0 and 0 give 0.
			int l = p.values[j] + q.values[j] + r.values[j];
			g.values[i] = (byte)(l / 3);
		}
	}
}
