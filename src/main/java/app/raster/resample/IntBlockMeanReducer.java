/*
 * Computes block means one target row per accept(y), with the kind value choosing the layout. Kind
 * 0 averages runs of blockSize consecutive InterleavedS32 values into GrayS32. Kind 1 does the
 * same for InterleavedS16 into GrayS16. Any other kind averages one pixel across the first
 * blockSize GrayU8 planes into GrayU8.
 */
package app.raster.resample;

import java.util.function.IntConsumer;

/**
 * Block mean: each output value is the mean of blockSize source values, taken either
 * consecutively from one raster or at the same position across blockSize stacked planes.
 */
public final class IntBlockMeanReducer implements IntConsumer {
    public final boofcv.struct.image.ImageMultiBand source;
    public final boofcv.struct.image.ImageGray target;
	public final int blockSize;

	@Override
	public final void accept(int y) {
		switch(kind) {
		case 0 -> {
			boofcv.struct.image.InterleavedS32 src = (boofcv.struct.image.InterleavedS32)source;
			boofcv.struct.image.GrayS32 dst = (boofcv.struct.image.GrayS32)target;
			// sCount is not reset per pixel: each output pixel takes the next blockSize elements
			// of the row.
			int i = blockSize, sCount = src.getIndex(0, y), dCount = dst.getIndex(0, y);
			for(int x = 0; x < src.width; x++, dCount++) {
				int sx = sCount + i, sum = 0;
				while(sCount < sx) sum += src.data[sCount++];
				// Signed values keep their sign, and the int quotient truncates toward zero, so
				// -1, -2 and -2 give -5/3 = -1.
				dst.data[dCount] = sum / i; // 1D
			}
		}
		case 1 -> {
			boofcv.struct.image.InterleavedS16 src = (boofcv.struct.image.InterleavedS16)source;
			boofcv.struct.image.GrayS16 dst = (boofcv.struct.image.GrayS16)target;
			int i = blockSize, sCount = src.getIndex(0, y), dCount = dst.getIndex(0, y);
			for(int x = 0; x < src.width; x++, dCount++) {
				int sx = sCount + i, sum = 0;
				while(sCount < sx) sum += src.data[sCount++];
				dst.data[dCount] = (short)(sum / i);
			}
		}
		default -> {
			boofcv.struct.image.Planar src = (boofcv.struct.image.Planar)source;
			boofcv.struct.image.GrayU8 dst = (boofcv.struct.image.GrayU8)target;
			int i = blockSize, sCount = src.getIndex(0, y), dCount = dst.getIndex(0, y);
			// The planar branch advances sCount by one per pixel because each plane holds one
			// value per pixel.
			for(int x = 0; x < src.width; x++, sCount++, dCount++) {
				int sum = 0;
				// Masking reads each byte as 0 to 255; for example 200, 100 and 50 sum to 350,
				// giving 116.
				for(int k = 0; k < i; k++) sum += ((boofcv.struct.image.GrayU8[])src.bands)[k].data[sCount]&0xff;
				dst.data[dCount] = (byte)(sum / i);
			}
		}
		}

	}

	public final int kind;

	public IntBlockMeanReducer(boofcv.struct.image.ImageMultiBand source, boofcv.struct.image.ImageGray target, int blockSize, int kind) {
		this.kind = kind;
		this.source = source;
		this.target = target;

		this.blockSize = blockSize;
	}
}
