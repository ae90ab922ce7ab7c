package app.raster.resample;

import java.util.function.IntConsumer;

public final class FloatTripleAverage implements IntConsumer {
	public final h3.RasterStack stack;
	public final h3.FloatPlane target;
	public final h3.FloatPlane first;
	public final h3.FloatPlane second;
	public final h3.FloatPlane third;

	public FloatTripleAverage(h3.RasterStack stack, h3.FloatPlane target, h3.FloatPlane first, h3.FloatPlane second, h3.FloatPlane third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		h3.Plane k = stack;
		h3.FloatPlane g = target, p = first, q = second, r = third;
		// All three inputs use the stack's offset and width; only the target uses its own offset.
		int j = k.offset(0, y), i = g.offset(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			float l = p.values[j] + q.values[j] + r.values[j];
			// Float division keeps fractions: 1, 2 and 2 give 1.6666666.
			g.values[i] = l / 3;
		}
	}
}
