/*
 * Turns a gray image into a binary GrayU8 using one global threshold chosen from the image's
 * histogram. apply asks the subclass's computeThreshold for a level, multiplies it by 1/scale and
 * hands it, with the inverted flag, to BoofCV's threshold op. Each of the four nested strategies
 * (iterative class means, maximum entropy, fuzzy membership entropy, between-class variance)
 * builds a histogram with one bin per integer level from lowerBound to upperBound. It then
 * searches over bin indices and adds lowerBound back, so the result is in pixel units.
 */
package threshold;

import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageGray;
import boofcv.struct.image.ImageType;

public abstract class AbstractThresholder<T extends ImageGray<T>> implements Thresholder<T> {
    /**
     * Inclusive range of levels the histogram covers; 0 and 255 give (255 + 1) - 0 = 256 bins, and
     * pixel level v falls in bin v - lowerBound.
     */
    public double lowerBound, upperBound;
    public ImageType<T> inputType;
    /**
     * Divisor applied to the chosen level in apply; the nested subclasses pass their maxValue
     * argument here.
     */
    public double scale;
    /**
     * When true, pixels at or below the scaled level become 1 in the output; when false, pixels
     * above it do.
     */
    public boolean inverted;

    public static final class IsoDataThresholder<T extends ImageGray<T>> extends AbstractThresholder<T> {
        @Override
        public final double computeThreshold(T input) {
            int[] histogram = new int[(int) ((upperBound + 1) - lowerBound)];
            boofcv.alg.misc.GImageStatistics.histogram(input, lowerBound, histogram);

            double meanLo, meanHi, threshold;
            long lcount, hcount, lsum, hsum;
            int count = 0;
            for (int i = 0; i < histogram.length; ++i) {
                count += histogram[i];
            }
            double mean = 0.0;
            for (int i = 0; i < histogram.length; ++i) {
                mean += i * histogram[i];
            }
            // The starting split is the rounded mean bin index; with an empty histogram 0/0 is
            // NaN, which casts to 0.
            int ti = (int) (mean / count + 0.5);

            // Each pass splits the bins into a low class 0..ti and a high class above it. It takes
            // each class's mean bin index (0 for an empty class) and moves ti to their logarithmic
            // mean, (lo - hi) / (ln lo - ln hi). Example: means 50 and 150 give -100 / -1.0986 =
            // 91.0, so ti becomes 91.
            for (; ; ) {
                lsum = hsum = lcount = hcount = 0;
                int upperTi = (int) (ti + 0.5);
                for (int i = 0; i <= upperTi; ++i) {
                    lsum += i * histogram[i];
                    lcount += histogram[i];
                }
                meanLo = lcount == 0 ? 0 : lsum / (double) lcount;
                for (int i = upperTi + 1; i < histogram.length; ++i) {
                    hsum += i * histogram[i];
                    hcount += histogram[i];
                }
                meanHi = hcount == 0 ? 0 : hsum / (double) hcount;

                threshold = (meanLo - meanHi) / (Math.log(meanLo) - Math.log(meanHi));
                double fti = threshold < -org.ejml.UtilEjml.EPS ? threshold - 0.5 : threshold + 0.5;
                int nti = (int) fti;
                // Both values are ints, so the loop ends only when the rounded new split equals
                // the current one.
                if (Math.abs(nti - ti) > 0.5) {
                    ti = nti;
                } else {
                    break;
                }
            }
            return (int) (ti + 0.5) + lowerBound;
        }

        public IsoDataThresholder(double lowerBound, double upperBound, double maxValue, boolean inverted, ImageType<T> inputType) {
            super(lowerBound, upperBound, maxValue, inverted, inputType);
        }
    }

    public static final class MaxEntropyThresholder<T extends ImageGray<T>> extends AbstractThresholder<T> {
        @Override
        public final double computeThreshold(T input) {
            int[] histogram = new int[(int) ((upperBound + 1) - lowerBound)];
            boofcv.alg.misc.GImageStatistics.histogram(input, lowerBound, histogram);
            int processWidth;
            processWidth = input.width * input.height;

            // p * log(p) for every level
            double[] hist = new double[histogram.length];
            // Empty bins keep 0, so log(0) is never taken.
            for (int i = 0; i < hist.length; i++) {
                int val = histogram[i];
                if (val == 0) {
                    hist[i] = 0.0;
                } else {
                    hist[i] = (double) val / processWidth;
                    hist[i] = Math.log(hist[i]) * hist[i];
                }
            }

            // t1 counts pixels at or below level i, so term is the cumulative probability P of the
            // background class.
            int t1 = 0;
            int t = 0;
            double c = 0;
            double temp;
            for (int i = 0; i < histogram.length; i++) {
                t1 += histogram[i];
                double term = (double) t1 / processWidth;
                // Splits that leave either class empty are skipped, since ln P or ln(1 - P) would
                // be infinite.
                if (term != 0 && term != 1) {
                    double rest = 1.0 - term;
                    //Entropy of the background pixels at level i
                    double ent_back = 0;
                    for (int ih = 0; ih <= i; ih++) {
                        ent_back += hist[ih];
                    }
                    ent_back = ent_back / term;
                    //Entropy of the object pixels
                    double ent_obj = 0;
                    for (int ih = i + 1; ih < histogram.length; ih++) {
                        ent_obj += hist[ih];
                    }
                    // Sum of both class entropies: for the background, ln P minus its sum of p ln
                    // p divided by P; for the object, ln(1 - P) minus its sum divided by 1 - P.
                    temp = Math.log(rest) + Math.log(term) - ent_back - ent_obj / rest;

                    // c starts at 0, so only a positive total is recorded, and a level wins only
                    // by beating every earlier one; with no positive total the result is bin 0.
                    if (temp > c) {
                        c = temp;
                        t = i;
                    }
                }
            }

            return (t + lowerBound);
        }

        public MaxEntropyThresholder(double lowerBound, double upperBound, double maxValue, boolean inverted, ImageType<T> inputType) {
            super(lowerBound, upperBound, maxValue, inverted, inputType);
        }
    }

    public static final class FuzzyThresholder<T extends ImageGray<T>> extends AbstractThresholder<T> {
        @Override
        public final double computeThreshold(T input) {
            int[] histogram = new int[(int) ((upperBound + 1) - lowerBound)];
            boofcv.alg.misc.GImageStatistics.histogram(input, lowerBound, histogram);
            double mu, entropy;
            // first and last become the lowest and highest non-empty bins; with an empty histogram
            // they stay 0 and the top bin.
            int first = 0;
            for (int i = 0; i < histogram.length; i++) {
                if (histogram[i] != 0) {
                    first = i;
                    break;
                }
            }
            int last = histogram.length - 1;
            for (int i = last; i >= first; i--) {
                if (histogram[i] != 0) {
                    last = i;
                    break;
                }
            }

            double term = 1.0 / (last - first);

            // mean level of everything up to each level
            double[] mu0 = new double[histogram.length];
            long sum = 0, count = 0;
            for (int i = first; i < histogram.length; i++) {
                sum += histogram[i] * i;
                count += histogram[i];
                mu0[i] = sum / (double) count;
            }

            // mean level of everything from each level upwards
            double[] mu1 = new double[histogram.length];
            sum = count = 0;
            // Walks down from last; storing at i - 1 makes mu1[t] the mean of bins t + 1..last,
            // which is the class above a split at t.
            for (int i = last; i > 0; i--) {
                sum += histogram[i] * i;
                count += histogram[i];
                mu1[i - 1] = sum / (double) count;
            }

            double min = Double.MAX_VALUE;
            int threshold = -1;

            // Picks the split with the smallest total fuzziness; the strict comparison keeps the
            // lowest split among equal totals.
            for (int t = first; t <= last; t++) {
                entropy = 0.0;
                // A level's membership in its class is 1 / (1 + |i - class mean| * term): it is 1
                // at the mean and falls with distance. With first 0, last 100, mean 20 and i 70 it
                // is 1 / 1.5 = 0.667. Each level adds its count times the Shannon entropy of that
                // membership.
                for (int i = first; i <= t; i++) {
                    //Entropy(first - t)
                    mu = 1 / (1 + term * Math.abs(i - mu0[t]));
                    // Memberships within 1e-6 of 0 or 1 add nothing, which keeps log away from 0.
                    if (!((mu < 0.000001) || (mu > 0.999999))) {
                        entropy += histogram[i] * (-mu * Math.log(mu) - (1.0 - mu) * Math.log(1.0 - mu));
                    }
                }

                for (int i = t + 1; i <= last; i++) {
                    //Entropy(t - last)
                    mu = 1 / (1 + term * Math.abs(i - mu1[t]));
                    if (!((mu < 0.000001) || (mu > 0.999999))) {
                        entropy += histogram[i] * (-mu * Math.log(mu) - (1.0 - mu) * Math.log(1.0 - mu));
                    }
                }
                //Find min
                if (entropy < min) {
                    min = entropy;
                    threshold = t;
                }
            }

            return (threshold + lowerBound);
        }

        public FuzzyThresholder(double lowerBound, double upperBound, double maxValue, boolean inverted, ImageType<T> inputType) {
            super(lowerBound, upperBound, maxValue, inverted, inputType);
        }
    }

    public static final class OtsuThresholder<T extends ImageGray<T>> extends AbstractThresholder<T> {
        @Override
        public final double computeThreshold(T input) {
            int val[] = new int[(int) ((upperBound + 1) - lowerBound)];
            boofcv.alg.misc.GImageStatistics.histogram(input, lowerBound, val);

            int currThreshold;
            double sumFullRange = 0;
            double sumBackground = 0.0;
            int weightBackground = 0;
            int weightForeground;
            double diffMeans;
            double currVarience;
            double threshold = 0, maxVarience = 0;
            int transitionGrayVal = val.length;
            int sourceTotal = input.width * input.height;


            for (int i = 0; i < transitionGrayVal; i++) {
                // Levels are divided by the bin count, putting the means in 0..1; this scales
                // every variance equally, so the chosen split is unchanged.
                sumFullRange += (i / (double) transitionGrayVal) * val[i];
            }

            currThreshold = 0;
            // Example: two pixels at levels 0 and 1 with two bins give sumFullRange 0.5. At split
            // 0 each class holds one pixel with means 0 and 0.5, so the variance is 1 * 1 * 0.25 =
            // 0.25. At split 1 the foreground is empty and the loop stops, so the result is bin 0.
            while (currThreshold < transitionGrayVal) {
                weightBackground += val[currThreshold];
                if (weightBackground == 0) {
                    currThreshold++;
                    continue;
                }
                weightForeground = sourceTotal - weightBackground;
                if (weightForeground == 0) {
                    break;
                }
                sumBackground += (currThreshold / (double) transitionGrayVal) * val[currThreshold];
                diffMeans = (sumBackground / (double) weightBackground) - ((sumFullRange - sumBackground) / (double) weightForeground);
                // Between-class variance w_b * w_f * (mean_b - mean_f)^2; the strictly-greater
                // test keeps the first maximum.
                currVarience = (double) weightBackground * (double) weightForeground * diffMeans * diffMeans;
                if (currVarience > maxVarience) {
                    maxVarience = currVarience;
                    threshold = currThreshold;
                }
                currThreshold++;
            }
            return (threshold + lowerBound);
        }

        public OtsuThresholder(double lowerBound, double upperBound, double maxValue, boolean inverted, ImageType<T> inputType) {
            super(lowerBound, upperBound, maxValue, inverted, inputType);
        }
    }

    public AbstractThresholder(double lowerBound, double upperBound, double scale, boolean inverted, ImageType<T> inputType) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.inverted = inverted;
        this.scale = scale;
        this.inputType = inputType;
    }

    @Override
    public final void apply(T input, GrayU8 output) {
        double c_inv;

        // In both cases the threshold is multiplied by
        // 1/scale, or by 0 if scale ≤ 0. Example: level 128 with scale 255 becomes about 0.502.
        if (inverted) {
            c_inv = scale <= 0 ? 0 : 1.0 / scale;
        } else {
            if (scale <= 0)
                c_inv = 0;
            else
                c_inv = 1.0 / scale;
        }

        double val = computeThreshold(input);
        boofcv.alg.filter.binary.GThresholdImageOps.threshold(input, output, val * c_inv, inverted);
    }

    /**
     * Returns a level in the image's own units; apply then multiplies it by 1/scale.
     */
    public abstract double computeThreshold(T input);

    @Override
    public final ImageType<T> getInputType() {
        return inputType;
    }
}
