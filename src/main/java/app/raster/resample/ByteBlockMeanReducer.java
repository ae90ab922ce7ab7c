package app.raster.resample;

import java.util.function.IntConsumer;

/**
 * Block mean: each output value is the mean of blockSize source values, taken either
 * consecutively from one raster or at the same position across blockSize stacked planes.
 */
public final class ByteBlockMeanReducer implements IntConsumer {
    public final h3.AgendaRatingCallback source;
    public final h3.ByteRasterSource target;
	public final int blockSize;

	@Override
	public final void accept(int y) {
		// Kind 0 averages blockSize consecutive values in the row; any other kind averages one
		// position across blockSize stacked planes.
		switch(kind) {
		case 0 -> {
			h3.UnsignedByteRasterSource src = (h3.UnsignedByteRasterSource)source;
			h3.BytePlaneDest dst = (h3.BytePlaneDest)target;
			int i = blockSize, sCount = src.offset(0, y), dCount = dst.offset(0, y);
			for(int x = 0; x < src.width; x++, dCount++) {
				// Masking reads bytes as 0..255; 255 and 254 with blockSize 2 truncate to 254.
				int sx = sCount + i, sum = 0;
				while(sCount < sx) sum += src.data[sCount++]&0xff;
				dst.values[dCount] = (byte)(sum / i);
			}
		}
		default -> {
			h3.RasterStack src = (h3.RasterStack)source;
			h3.ByteRaster dst = (h3.ByteRaster)target;
			int i = blockSize, sCount = src.offset(0, y), dCount = dst.offset(0, y);
			for(int x = 0; x < src.width; x++, sCount++, dCount++) {
				// The sum is kept in a long, then divided and stored without a cast.
				long sum = 0;
				for(int k = 0; k < i; k++) sum += ((h3.ByteRaster[])src.data)[k].values[sCount];
				dst.values[dCount] = sum / i;
			}
		}
		}

	}

	public final int kind;

	public ByteBlockMeanReducer(h3.AgendaRatingCallback source, h3.ByteRasterSource target, int blockSize, int kind) {
		this.kind = kind;
		this.source = source;
		this.target = target;

		this.blockSize = blockSize;
	}
}
