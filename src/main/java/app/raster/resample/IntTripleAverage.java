/*
 * Averages three rasters pixel by pixel into a target, one row y per accept call. Kind 0 treats
 * all four rasters as GrayS32. Any other kind treats them as GrayU16. The stack supplies the row
 * width and the source offset shared by the three inputs.
 */
package app.raster.resample;

import java.util.function.IntConsumer;

public final class IntTripleAverage implements IntConsumer {
	public final boofcv.struct.image.ImageGray target, first, second, third;
	public final boofcv.struct.image.Planar stack;

	@Override
	public final void accept(int y) {
		switch(kind) {
		case 0 -> {
			boofcv.struct.image.ImageBase k = stack;
			boofcv.struct.image.GrayS32
				g = (boofcv.struct.image.GrayS32)target,
				p = (boofcv.struct.image.GrayS32)first,
				q = (boofcv.struct.image.GrayS32)second,
				r = (boofcv.struct.image.GrayS32)third;
			// The inputs are read at the stack's index j, so they must share its offset and
			// stride; the target uses its own index i.
			int j = k.getIndex(0, y), i = g.getIndex(0, y);
			for(int x = 0; x < k.width; x++, j++, i++) {
				int l = p.data[j] + q.data[j] + r.data[j];
				// The int quotient truncates toward zero, so -1, -2 and -2 give -5/3 = -1.
				g.data[i] = l / 3;
			}
		}
		default -> {
			boofcv.struct.image.ImageBase k = stack;
			boofcv.struct.image.GrayU16
				g = (boofcv.struct.image.GrayU16)target;
			boofcv.struct.image.GrayI16
				p = (boofcv.struct.image.GrayU16)first,
				q = (boofcv.struct.image.GrayU16)second,
				r = (boofcv.struct.image.GrayU16)third;
			int j = k.getIndex(0, y), i = g.getIndex(0, y);
			for(int x = 0; x < k.width; x++, j++, i++) {
				// The 0xFFFF mask reads stored shorts as 0 to 65535: three values of 65535 (stored
				// as -1) sum to 196605 and divide to 65535. The cast then stores that result back
				// as -1.
				int l = (p.data[j]&0xFFFF) + (q.data[j]&0xFFFF) + (r.data[j]&0xFFFF);
				g.data[i] = (short)(l / 3);
			}
		}
		}
	}

	public final int kind;

	public IntTripleAverage(boofcv.struct.image.Planar stack, boofcv.struct.image.ImageGray target, boofcv.struct.image.ImageGray first, boofcv.struct.image.ImageGray second, boofcv.struct.image.ImageGray third, int kind) {
		this.kind = kind;
		this.stack = stack;	this.target = target;	this.first = first;	this.second = second;	this.third = third;
	}
}
