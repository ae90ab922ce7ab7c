/*
 * Averages three signed-byte rasters pixel by pixel into a GrayS8 target, one row y per accept
 * call. The stack raster supplies the row width and the source offset that all three inputs share.
 */
package app.raster.resample;

import java.util.function.IntConsumer;

public final class ByteTripleAverage implements IntConsumer {
	public final boofcv.struct.image.Planar stack;
	public final boofcv.struct.image.GrayS8 target;
	public final boofcv.struct.image.GrayS8 first;
	public final boofcv.struct.image.GrayS8 second;
	public final boofcv.struct.image.GrayS8 third;

	public ByteTripleAverage(boofcv.struct.image.Planar stack, boofcv.struct.image.GrayS8 target, boofcv.struct.image.GrayS8 first, boofcv.struct.image.GrayS8 second, boofcv.struct.image.GrayS8 third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		boofcv.struct.image.ImageBase k = stack;
		boofcv.struct.image.GrayS8 g = target;
		boofcv.struct.image.GrayI8
			p = first,
			q = second,
			r = third;
		// All three inputs are read at the stack's index j, so they must match the stack's offset
		// and stride; the target uses its own index i.
		int j = k.getIndex(0, y), i = g.getIndex(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			// Summing in int keeps three bytes from wrapping, and division truncates toward zero,
			// so -5, 0 and 0 give -1.
			int l = p.data[j] + q.data[j] + r.data[j];
			g.data[i] = (byte)(l / 3);
		}
	}
}
