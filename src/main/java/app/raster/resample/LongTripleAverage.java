package app.raster.resample;

import java.util.function.IntConsumer;

public final class LongTripleAverage implements IntConsumer {
	public final h3.RasterStack stack;
	public final h3.ByteRaster target;
	public final h3.ByteRaster first;
	public final h3.ByteRaster second;
	public final h3.ByteRaster third;

	public LongTripleAverage(h3.RasterStack stack, h3.ByteRaster target, h3.ByteRaster first, h3.ByteRaster second, h3.ByteRaster third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		h3.Plane k = stack;
		h3.ByteRaster g = target, p = first, q = second, r = third;
		// All three inputs use the stack's offset and width; only the target uses its own offset.
		int j = k.offset(0, y), i = g.offset(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			long l = p.values[j] + q.values[j] + r.values[j];
			// Division truncates toward zero: 1, 1 and 2 give 1.
			g.values[i] = l / 3;
		}
	}
}
