/*
 * Contract for binarising an image of the reported input type into a caller-supplied GrayU8.
 */
package threshold;

import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageBase;
import boofcv.struct.image.ImageType;

public interface Thresholder<Input extends ImageBase<Input>> {
        void apply(Input input, GrayU8 output);

        ImageType<Input> getInputType();
    }
