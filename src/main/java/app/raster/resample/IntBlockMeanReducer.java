package app.raster.resample;

import java.util.function.IntConsumer;

/**
 * Block mean: each output value is the mean of blockSize source values, taken either
 * consecutively from one raster or at the same position across blockSize stacked planes.
 */
public final class IntBlockMeanReducer implements IntConsumer {
    public final h3.AgendaRatingCallback source;
    public final h3.RasterSource target;
	public final int blockSize;

	@Override
	public final void accept(int y) {
		// Kinds 0 and 1 average blockSize consecutive values in the row; any other kind averages
		// one position across blockSize stacked planes.
		switch(kind) {
		case 0 -> {
			h3.IntRasterSource src = (h3.IntRasterSource)source;
			h3.LongRaster dst = (h3.LongRaster)target;
			int i = blockSize, sCount = src.offset(0, y), dCount = dst.offset(0, y);
			for(int x = 0; x < src.width; x++, dCount++) {
				// The source index advances blockSize per output, so each row reads width ×
				// blockSize source values.
				int sx = sCount + i, sum = 0;
				while(sCount < sx) sum += src.data[sCount++];
				// Division truncates: 1, 2, 3, 4 with blockSize 4 gives 2.
				dst.values[dCount] = sum / i; // 1D
			}
		}
		case 1 -> {
			h3.ShortRasterSource src = (h3.ShortRasterSource)source;
			h3.FloatRasterB dst = (h3.FloatRasterB)target;
			int i = blockSize, sCount = src.offset(0, y), dCount = dst.offset(0, y);
			for(int x = 0; x < src.width; x++, dCount++) {
				int sx = sCount + i, sum = 0;
				while(sCount < sx) sum += src.data[sCount++];
				dst.values[dCount] = (short)(sum / i);
			}
		}
		default -> {
			h3.RasterStack src = (h3.RasterStack)source;
			h3.BytePlaneDest dst = (h3.BytePlaneDest)target;
			int i = blockSize, sCount = src.offset(0, y), dCount = dst.offset(0, y);
			for(int x = 0; x < src.width; x++, sCount++, dCount++) {
				int sum = 0;
				// Masking reads bytes as 0..255, so 200 and 100 average to 150.
				for(int k = 0; k < i; k++) sum += ((h3.BytePlaneDest[])src.data)[k].values[sCount]&0xff;
				dst.values[dCount] = (byte)(sum / i);
			}
		}
		}

	}

	public final int kind;

	public IntBlockMeanReducer(h3.AgendaRatingCallback source, h3.RasterSource target, int blockSize, int kind) {
		this.kind = kind;
		this.source = source;
		this.target = target;

		this.blockSize = blockSize;
	}
}
