package app.raster.resample;

import java.util.function.IntConsumer;

public final class IntTripleAverage implements IntConsumer {
	public final h3.RasterSource target, first, second, third;
	public final h3.RasterStack stack;

	@Override
	public final void accept(int y) {
		// Kind 0 sums raw values; any other kind reads each short as 0..65535.
		switch(kind) {
		case 0 -> {
			h3.Plane k = stack;
			h3.LongRaster
				g = (h3.LongRaster)target,
				p = (h3.LongRaster)first,
				q = (h3.LongRaster)second,
				r = (h3.LongRaster)third;
			// Inputs are indexed with the stack's offset, the target with its own, so inputs must
			// share the stack's layout.
			int j = k.offset(0, y), i = g.offset(0, y);
			for(int x = 0; x < k.width; x++, j++, i++) {
				int l = p.values[j] + q.values[j] + r.values[j];
				g.values[i] = l / 3;
			}
		}
		default -> {
			h3.Plane k = stack;
			h3.ShortPlaneDest
				g = (h3.ShortPlaneDest)target;
			h3.ShortPlane
				p = (h3.ShortPlaneDest)first,
				q = (h3.ShortPlaneDest)second,
				r = (h3.ShortPlaneDest)third;
			int j = k.offset(0, y), i = g.offset(0, y);
			for(int x = 0; x < k.width; x++, j++, i++) {
				// Three masked shorts sum to at most 196605, within int range.
				int l = (p.values[j]&0xFFFF) + (q.values[j]&0xFFFF) + (r.values[j]&0xFFFF);
				g.values[i] = (short)(l / 3);
			}
		}
		}
	}

	public final int kind;

	public IntTripleAverage(h3.RasterStack stack, h3.RasterSource target, h3.RasterSource first, h3.RasterSource second, h3.RasterSource third, int kind) {
		this.kind = kind;
		this.stack = stack;	this.target = target;	this.first = first;	this.second = second;	this.third = third;
	}
}
