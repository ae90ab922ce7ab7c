/*
 * Averages three unsigned-byte rasters pixel by pixel into a GrayU8 target, one row y per accept
 * call. The stack gives the width and the source offset used for all three inputs.
 */
package app.raster.resample;

import java.util.function.IntConsumer;

public final class UnsignedByteTripleAverage implements IntConsumer {
	public final boofcv.struct.image.Planar stack;
	public final boofcv.struct.image.GrayU8 target;
	public final boofcv.struct.image.GrayU8 first;
	public final boofcv.struct.image.GrayU8 second;
	public final boofcv.struct.image.GrayU8 third;

	public UnsignedByteTripleAverage(boofcv.struct.image.Planar stack, boofcv.struct.image.GrayU8 target, boofcv.struct.image.GrayU8 first, boofcv.struct.image.GrayU8 second, boofcv.struct.image.GrayU8 third) {
		this.stack = stack;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void accept(int y) {
		boofcv.struct.image.ImageBase k = stack;
		boofcv.struct.image.GrayU8 g = target;
		boofcv.struct.image.GrayI8
			p = first,
			q = second,
			r = third;
		// The inputs are read at the stack's index j, so they must share its offset and stride;
		// the target uses index i.
		int j = k.getIndex(0, y), i = g.getIndex(0, y);
		for(int x = 0; x < k.width; x++, j++, i++) {
			// The 0xFF masks read bytes as 0 to 255, so 200, 100 and 50 (200 stored as -56) sum to
			// 350 and divide to 116.
			int l = (p.data[j]&0xFF) + (q.data[j]&0xFF) + (r.data[j]&0xFF);
			g.data[i] = (byte)(l / 3);
		}
	}
}
