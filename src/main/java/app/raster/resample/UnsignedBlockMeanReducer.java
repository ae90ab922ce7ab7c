/*
 * Computes block means one target row per accept(y). Kind 0 averages runs of blockSize consecutive
 * unsigned 16-bit values from an InterleavedU16 row into GrayU16. Any other kind averages one
 * pixel across the first blockSize GrayS8 planes into GrayS8.
 */
package app.raster.resample;

import java.util.function.IntConsumer;

/**
 * Block mean: each output value is the mean of blockSize source values, taken either
 * consecutively from one raster or at the same position across blockSize stacked planes.
 */
public final class UnsignedBlockMeanReducer implements IntConsumer {
    public final boofcv.struct.image.ImageMultiBand source;
    public final boofcv.struct.image.ImageGray target;
	public final int blockSize;

	@Override
	public final void accept(int y) {
		switch(kind) {
		case 0 -> {
			boofcv.struct.image.InterleavedU16 src = (boofcv.struct.image.InterleavedU16)source;
			boofcv.struct.image.GrayU16 dst = (boofcv.struct.image.GrayU16)target;
			// sCount is not reset per pixel: each output pixel takes the next blockSize elements
			// of the row.
			int i = blockSize, sCount = src.getIndex(0, y), dCount = dst.getIndex(0, y);
			for(int x = 0; x < src.width; x++, dCount++) {
				int sx = sCount + i, sum = 0;
				while(sCount < sx) sum += src.data[sCount++]&0xffff;
				dst.data[dCount] = (short)(sum / i);
			}
		}
		default -> {
			boofcv.struct.image.Planar src = (boofcv.struct.image.Planar)source;
			boofcv.struct.image.GrayS8 dst = (boofcv.struct.image.GrayS8)target;
			int i = blockSize, sCount = src.getIndex(0, y), dCount = dst.getIndex(0, y);
			// The planar branch advances sCount by one per pixel because each plane holds one
			// value per pixel.
			for(int x = 0; x < src.width; x++, sCount++, dCount++) {
				int sum = 0;
				for(int k = 0; k < i; k++) sum += ((boofcv.struct.image.GrayS8[])src.bands)[k].data[sCount];
				// Signed bytes are summed in int, and division truncates toward zero, so -3 and 0
				// over two planes give -1.
				dst.data[dCount] = (byte)(sum / i);
			}
		}
		}
	}

	public final int kind;

	public UnsignedBlockMeanReducer(boofcv.struct.image.ImageMultiBand source, boofcv.struct.image.ImageGray target, int blockSize, int kind) {
		this.kind = kind;
		this.source = source;
		this.target = target;

		this.blockSize = blockSize;
	}
}
