package app.raster.resample;

import java.util.function.IntConsumer;

/**
 * Block mean: each output value is the mean of blockSize source values, taken either
 * consecutively from one raster or at the same position across blockSize stacked planes.
 */
public final class UnsignedBlockMeanReducer implements IntConsumer {
    public final h3.AgendaRatingCallback source;
    public final h3.RasterSource target;
	public final int blockSize;

	@Override
	public final void accept(int y) {
		// Kind 0 averages blockSize consecutive values in the row; any other kind averages one
		// position across blockSize stacked planes.
		switch(kind) {
		case 0 -> {
			h3.UnsignedShortRasterSource src = (h3.UnsignedShortRasterSource)source;
			h3.ShortPlaneDest dst = (h3.ShortPlaneDest)target;
			int i = blockSize, sCount = src.offset(0, y), dCount = dst.offset(0, y);
			for(int x = 0; x < src.width; x++, dCount++) {
				// Masking reads each short as 0..65535, so 65535 and 1 average to 32768 before the
				// cast back to short.
				int sx = sCount + i, sum = 0;
				while(sCount < sx) sum += src.data[sCount++]&0xffff;
				dst.values[dCount] = (short)(sum / i);
			}
		}
		default -> {
			h3.RasterStack src = (h3.RasterStack)source;
			h3.IntRasterB dst = (h3.IntRasterB)target;
			int i = blockSize, sCount = src.offset(0, y), dCount = dst.offset(0, y);
			for(int x = 0; x < src.width; x++, sCount++, dCount++) {
				int sum = 0;
				for(int k = 0; k < i; k++) sum += ((h3.IntRasterB[])src.data)[k].values[sCount];
				// The byte cast keeps only the low 8 bits of the mean.
				dst.values[dCount] = (byte)(sum / i);
			}
		}
		}
	}

	public final int kind;

	public UnsignedBlockMeanReducer(h3.AgendaRatingCallback source, h3.RasterSource target, int blockSize, int kind) {
		this.kind = kind;
		this.source = source;
		this.target = target;

		this.blockSize = blockSize;
	}
}
