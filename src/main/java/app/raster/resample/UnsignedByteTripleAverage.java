package app.raster.resample;

import java.util.function.IntConsumer;

public final class UnsignedByteTripleAverage implements IntConsumer {
	public final h3.RasterStack stack;
	public final h3.BytePlaneDest target;
	public final h3.BytePlaneDest first;
	public final h3.BytePlaneDest second;
	public final h3.BytePlaneDest third;

	public UnsignedByteTripleAverage(h3.RasterStack stack, h3.BytePlaneDest target, h3.BytePlaneDest first, h3.BytePlaneDest second, h3.BytePlaneDest third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		h3.Plane k = stack;
		h3.BytePlaneDest g = target;
		h3.BytePlane
			p = first,
			q = second,
			r = third;
		// All three inputs use the stack's offset and width; only the target uses its own offset.
		int j = k.offset(0, y), i = g.offset(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			// Masking reads bytes as 0..255: 255, 255 and 0 give 170, stored as its low 8 bits.
			int l = (p.values[j]&0xFF) + (q.values[j]&0xFF) + (r.values[j]&0xFF);
			g.values[i] = (byte)(l / 3);
		}
	}
}
