/*
 * Thresholds a gray image at the fixed level in the public threshold field, which starts at 0.0,
 * using BoofCV's global threshold op and the inverted flag; getInputType reports the type given at
 * construction.
 */
package threshold;

import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageBase;
import boofcv.struct.image.ImageGray;
import boofcv.struct.image.ImageType;

public final class SimpleThresholder<T extends ImageGray<T>> implements Thresholder {
    public boolean inverted;
    public ImageType<T> type;
    public double threshold = 0.0;

    public SimpleThresholder(boolean inverted, ImageType type) {
        this.inverted = inverted;
        this.type = type;
    }

    @Override
    public final ImageType<T> getInputType() {
        return type;
    }

    @Override
    public final void apply(ImageBase input, GrayU8 output) {
        // Input that is not an ImageGray makes the cast throw ClassCastException.
        boofcv.alg.filter.binary.GThresholdImageOps.threshold((ImageGray) input, output, threshold, inverted);
    }
}
