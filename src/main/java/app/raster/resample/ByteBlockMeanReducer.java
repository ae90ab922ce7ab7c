/*
 * Computes block means one target row at a time, with accept(y) filling row y of the target. The
 * kind value picks the layout. Kind 0 averages runs of blockSize consecutive unsigned bytes from
 * an InterleavedU8 row into a GrayU8 row. Any other kind averages the same pixel across the first
 * blockSize GrayS64 planes into a GrayS64 row.
 */
package app.raster.resample;

import java.util.function.IntConsumer;

/**
 * Block mean: each output value is the mean of blockSize source values, taken either
 * consecutively from one raster or at the same position across blockSize stacked planes.
 */
public final class ByteBlockMeanReducer implements IntConsumer {
    public final boofcv.struct.image.ImageMultiBand source;
    public final boofcv.struct.image.ImageGray target;
	public final int blockSize;

	@Override
	public final void accept(int y) {
		switch(kind) {
		case 0 -> {
			boofcv.struct.image.InterleavedU8 src = (boofcv.struct.image.InterleavedU8)source;
			boofcv.struct.image.GrayU8 dst = (boofcv.struct.image.GrayU8)target;
			// sCount moves blockSize elements for each output pixel, so pixel x reads row elements
			// x*blockSize up to x*blockSize+blockSize-1; with blockSize 3, bytes 10, 20 and 31
			// give 61/3 = 20.
			int i = blockSize, sCount = src.getIndex(0, y), dCount = dst.getIndex(0, y);
			for(int x = 0; x < src.width; x++, dCount++) {
				int sx = sCount + i, sum = 0;
				while(sCount < sx) sum += src.data[sCount++]&0xff;
				dst.data[dCount] = (byte)(sum / i);
			}
		}
		default -> {
			boofcv.struct.image.Planar src = (boofcv.struct.image.Planar)source;
			boofcv.struct.image.GrayS64 dst = (boofcv.struct.image.GrayS64)target;
			int i = blockSize, sCount = src.getIndex(0, y), dCount = dst.getIndex(0, y);
			for(int x = 0; x < src.width; x++, sCount++, dCount++) {
				long sum = 0;
				for(int k = 0; k < i; k++) sum += ((boofcv.struct.image.GrayS64[])src.bands)[k].data[sCount];
				// Long division truncates toward zero, so a sum of -7 over 2 planes gives -3.
				dst.data[dCount] = sum / i;
			}
		}
		}

	}

	public final int kind;

	public ByteBlockMeanReducer(boofcv.struct.image.ImageMultiBand source, boofcv.struct.image.ImageGray target, int blockSize, int kind) {
		this.kind = kind;
		this.source = source;
		this.target = target;

		this.blockSize = blockSize;
	}
}
