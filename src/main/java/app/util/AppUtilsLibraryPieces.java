/*
 * Holds unrelated static and instance helpers that share no state, apart from a per-thread scratch
 * array in isLightColor and the brand table read by sniffMp4. Gaussian kernels are built top-down:
 * kernelForClass picks dimensions, precision and float-or-int for a kernel class, and
 * createGaussianKernel derives a sigma from the radius and builds the result from the 1D float or
 * double builders. The property readers chain: the defaulting int and long variants call
 * getRangedLongProperty, which, like getBooleanProperty, reads through getSystemProperty. The
 * other members each stand alone: a matrix-vector product, a luminance test, one codeword step of
 * a Data Matrix encoder, coroutine result wrapping and resumption, serial descriptor builders,
 * class checks, MP4 header sniffing and a character-to-token lookup.
 */
package app.util;

import android.os.IBinder;
import android.os.IInterface;
import androidx.appcompat.widget.m_2;
import app.audio.AudioStretcher;
import app.stats.GaussianKernel;
import appupdate.AppUpdateService;
import appupdate.AppUpdateServiceProxy;
import appupdate.AppUpdateServiceStub;
import appupdate.BinderConverter;
import appupdate.ServiceBinding;
import collections.ArrayUtils;
import collections.ArrayViews;
import collections.EmptyList;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import datamatrix.EncodingContext;
import datamatrix.SymbolEncoder;
import descriptors.DescriptorBuilder;
import descriptors.DescriptorImpl;
import descriptors.DescriptorKind;
import descriptors.EmptyBuilderAction;
import descriptors.StructureKinds;
import dispatch.DispatchedCall;
import dispatch.SystemPropsState;
import dispatch.ThreadContextOps;
import encoding.EncoderUtils;
import extractor.MediaInput;
import frames.StackFrame;
import functions.Function1;
import graphics.ColorUtils;
import imaging.ImagingDefaults;
import imaging.KernelConversions;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;
import json.CharTokens;
import kernel.DoubleKernel1D;
import kernel.DoubleKernel2D;
import kernel.FloatKernel1D;
import kernel.FloatKernel2D;
import kernel.IntKernel1D;
import kernel.IntKernel2D;
import kernel.KernelBase;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import matrix.DenseMatrix;
import matrix.Matrix2D;
import matrix.RowMajorMatrix;
import media.ParsableBytes;
import pl.mkonferencja.optometria.R;
import provider.InstanceSupplier;
import result.ResultOps;
import runtime.CancellableResult;
import runtime.DimensionMismatchException;
import runtime.DispatchedScope;
import runtime.DispatchedWork;
import runtime.FailedResult;
import runtime.Job;
import runtime.UndispatchedMarker;
import runtime.UndispatchedScope;
import text.NumberParser;
import text.ReplaceUtils;
import time.DurationUnit;
import validation.ClassValidationException;
import widgets.LayoutHelper;

/**
 * Library pieces that R8 had merged into AppUtils, moved here unchanged because they cannot compile
 * against the real libraries (internals, package-private members, or types with no counterpart on
 * the class path). Nothing in the app calls them. This file is on build/excluded-sources.txt; see
 * the README (grab-bag pieces left out). The instance methods implemented these interfaces of the
 * original class header:
 *   public class AppUtils implements BinderConverter, SymbolEncoder, AudioStretcher, HostResolver, j_2, InstanceSupplier, ServiceBinding {
 */
public class AppUtilsLibraryPieces {

    public static AppState sharedInstance;

    /**
     * Each supported class maps to a (dimensions, floats, bits) triple for createGaussianKernel;
     * for example IntKernel1D gives (1, false, 32), so its values come from a float kernel
     * converted to integers. Any other class throws.
     */
    public static KernelBase kernelForClass(Class cls, int radius) {
        // this method will determine weather we need to use float or integer
        if (FloatKernel1D.class == cls) {
            return createGaussianKernel(1, true, 32, radius);
        } else if (DoubleKernel1D.class == cls) {
            return createGaussianKernel(1, true, 64, radius);
        } else if (IntKernel1D.class == cls) {
            return createGaussianKernel(1, false, 32, radius);
        } else if (IntKernel2D.class == cls) {
            return createGaussianKernel(2, false, 32, radius);
        } else if (FloatKernel2D.class == cls) {
            return createGaussianKernel(2, true, 32, radius);
        } else if (DoubleKernel2D.class == cls) {
            return createGaussianKernel(2, true, 64, radius);
        } else {
            throw new RuntimeException("Unknown kernel type. " + cls.getSimpleName());
        }
    }

    /**
     * Width is 2*radius+1 with the centre at index radius; radius 2 gives 5 taps holding the
     * values at offsets 2, 1, 0, -1, -2, in that order.
     */
    public static FloatKernel1D createFloatGaussianKernel(double sigma, int radius, boolean normalize) {
        FloatKernel1D kernel = new FloatKernel1D(radius * 2 + 1, radius);
        int index = 0;
        for (int i = radius; i >= -radius; i--) {
            kernel.data[index] = (float) GaussianKernel.value(sigma, i);
            index++;
        }

        // Normalizing is left to KernelConversions here, while the double builder below sums and
        // divides in place.
        if (normalize) {
            KernelConversions.normalize(kernel);
        }

        return kernel;
    }

    /**
     * Same layout as the float builder, but the offset is set by the DoubleKernel1D constructor
     * from the width alone.
     */
    public static DoubleKernel1D createDoubleGaussianKernel(double sigma, int radius, boolean normalize) {
        DoubleKernel1D kernel = new DoubleKernel1D(radius * 2 + 1);
        int index = 0;
        for (int i = radius; i >= -radius; i--) {
            kernel.data[index] = GaussianKernel.value(sigma, i);
            index++;
        }

        // Dividing by the sum makes the taps add up to 1; a kernel whose taps sum to zero would
        // give NaN or infinity here.
        if (normalize) {
            double[] d = kernel.data;
            double sum = 0f;
            for (int i = 0; i < d.length; i++)
                sum += d[i];
            for (int i = 0; i < d.length; i++)
                d[i] /= sum;
        }

        return kernel;
    }

    /**
     * Callers reach this through kernelForClass or directly; areFloats decides both whether the
     * result is normalized and whether it stays floating point.
     */
    public static KernelBase createGaussianKernel(int dof, boolean areFloats, int bits, int radius) {
        if (radius <= 0) throw new IllegalArgumentException("Sigma must be > 0");
        if (radius <= 0) throw new IllegalArgumentException("Radius must be > 0");
        // With inc fixed at 0 the divisor is 5, so sigma is (2r+1)/5; radius 2 gives 1.0 and
        // radius 5 gives 2.2.
        double sigma = radius * 2.0 + 1.0;
        int inc = 0;
        sigma = sigma / (inc * 0.8 + 5.0);
        // The 2D kernel is the outer product of a 1D kernel with itself, so it is built from an
        // unnormalized 1D kernel and normalized once at the end.
        if (dof == 2) {
            if (bits == 32) {
                // float
                FloatKernel1D oneDKernel = createFloatGaussianKernel(sigma, radius, false);
                // The outer product assumes a centred kernel; a width-5 kernel must have offset 2.
                if (oneDKernel.offset != oneDKernel.width / 2)
                    throw new IllegalArgumentException("Only kernels with the offset in the middle supported");

                // we only need to create the float version of FloatKernel2D
                FloatKernel2D ret = new FloatKernel2D(oneDKernel.width);
                // Data is filled row-major: entry (i, j) sits at i*width + j and holds the product
                // of taps i and j.
                int index = 0;
                for (int i = 0; i < oneDKernel.width; i++)
                    for (int j = 0; j < oneDKernel.width; j++) {
                        ret.data[index] =
                                oneDKernel.data[i]
                                        * oneDKernel.data[j];
                        index++;
                    }

                // Normalizing is done only when a float result is returned; the integer path
                // converts the raw products instead.
                if (areFloats) {
                    // we are going to normalize the values
                    float[] data = ret.data;
                    float sum = 0f;
                    for (int i = 0; i < data.length; i++)
                        sum += data[i];
                    for (int i = 0; i < data.length; i++)
                        data[i] /= sum;
                }

                if (areFloats) return ret;

                // Integer 2D kernels exist only at 32 bits, and the conversion covers all
                // width*width entries.
                IntKernel2D k = new IntKernel2D(ret.width);
                KernelConversions.convert(ret.data, k.data, ret.width * ret.width);
                return k;
            } else if (bits == 64) {
                // double
                DoubleKernel1D oneDKernel = createDoubleGaussianKernel(sigma, radius, false);
                if (oneDKernel.offset != oneDKernel.width / 2)
                    throw new IllegalArgumentException("Only kernels with the offset in the middle supported");
                // The double 2D kernel is built exactly like the float one, from an unnormalized
                // double 1D kernel.
                DoubleKernel2D ret = new DoubleKernel2D(oneDKernel.width);
                int index = 0;
                for (int i = 0; i < oneDKernel.width; i++)
                    for (int j = 0; j < oneDKernel.width; j++) {
                        ret.data[index] =
                                oneDKernel.data[i]
                                        * oneDKernel.data[j];
                        index++;
                    }

                if (areFloats) {
                    // we are going to normalize the values
                    double[] data = ret.data;
                    double sum = 0f;
                    for (int i = 0; i < data.length; i++)
                        sum += data[i];
                    for (int i = 0; i < data.length; i++)
                        data[i] /= sum;
                }

                // A 64-bit 2D kernel must be floating point; asking for integers throws, but only
                // after the products have been computed.
                if (!areFloats) throw new IllegalArgumentException("64bit int kernels supported");

                return ret;
            }
            throw new IllegalArgumentException("Bits must be 32 or 64");
        } else if (dof == 1) {
            // In one dimension the 1D builder normalizes when areFloats is set, so the float
            // result comes straight back.
            if (bits == 32) {
                FloatKernel1D k = createFloatGaussianKernel(sigma, radius, areFloats);
                // Otherwise the unnormalized float taps are handed to KernelConversions to fill
                // the integer kernel of the same width and offset.
                if (areFloats) return k;
                IntKernel1D res = new IntKernel1D(k.width, k.offset);
                // we need to convert from float to int
                KernelConversions.convert(k.data, res.data, k.width);
                return res;
            } else if (bits == 64) {
                // to double
                DoubleKernel1D k = createDoubleGaussianKernel(sigma, radius, areFloats);
                // A 64-bit integer request still yields a 32-bit IntKernel1D, scaled by hand
                // below.
                if (areFloats) return k;
                IntKernel1D res = new IntKernel1D(k.width, k.offset);
                // only supporting converting 64 to 32.
                double[] conv = k.data;
                // Each tap is divided by the smallest magnitude that is at least 1% of the
                // largest, then truncated; taps {0.1, 0.5, 1.0, 0.5, 0.1} give a limit of 0.01 and
                // a minimum of 0.1, so the result is {1, 5, 10, 5, 1}.
                int[] dest = res.data;
                final int length = k.width;
                double larg = 0f;
                // let's get the largest value
                for (int i = 0; i < length; i++) {
                    double abs = Math.abs(conv[i]);
                    if (abs > larg) larg = abs;
                }

                // 1% cut-off
                final double limit = larg * .01;
                // Taps below the 1% limit are left out of the minimum, so they scale to values
                // under 1 and truncate to 0.
                double min = Float.MAX_VALUE;
                // let's get the minimum
                for (int i = 0; i < length; i++) {
                    double abs = Math.abs(conv[i]);
                    if (abs < min && abs >= limit) min = abs;
                }
                // let's scale accordingly
                for (int i = 0; i < length; i++)
                    dest[i] = (int) (conv[i] / min);
                return res;
            }
            throw new IllegalArgumentException("Bits must be 32 or 64 not " + bits);
        }
        throw new IllegalArgumentException("DOF not supported");
    }

    /**
     * <p>
     * Returns the result of the following operation:<br>
     * <br>
     * c = a * b <br>
     * <br>
     * The 'a' matrix is an m by n matrix, while b must be a column vector with n elements.
     * c is a column vector with m elements.
     * </p>
     *
     * @param A Left matrix operand. Not modified.
     * @param B Right column vector. Not modified.
     * @param c The result of the multplication of A*b. Modified.
     */
    public static void multiplyMatrixVector( RowMajorMatrix A, DenseMatrix B , DenseMatrix c )
    {
        // A may be m by n with B an n-element vector given as either a row or a column; c is
        // reshaped to m by 1 before it is written. For A = [1 2 3; 4 5 6] and B = (1, 1, 1), c
        // becomes (6, 15).
        if( B.numRows == 1 ) {
            if( A.numCols != B.numCols )
                throw new DimensionMismatchException("A and B are not compatible");
        } else if( B.numCols == 1 ) {
            if( A.numCols != B.numRows )
                throw new DimensionMismatchException("A and B are not compatible");
        } else {
            throw new DimensionMismatchException("B is not a vector");
        }

        // The reshape comes before the empty case, so c has A's row count even when A has no
        // columns.
        c.reshape(A.numRows,1);

        // The loop reads B.data[0] before any column check, so a zero-column A must return here
        // first.
        if( A.numCols == 0 ) {
            m_2.I(c);
            return;
        }

        // The first product of each row is taken outside the inner loop, which starts at column 1.
        double b_0_0 = B.data[0];

        // Because A is row-major, indexA runs straight through A.data across the row boundaries
        // and is never reset.
        int indexA = 0;
        int indexC = 0;
        for( int i = 0; i < A.numRows; i++ ) {
            double total = A.data[indexA++] * b_0_0;

            for( int j = 1; j < A.numCols; j++ , indexA++ ) {
                total += A.data[indexA] * B.data[j];
            }

            c.data[indexC++] = total;
        }
    }

    /**
     * Returns the value of the given system property, or `null` if not defined.
     */
    public static final String getSystemProperty(String name) {
        // A security manager that refuses the read is treated like an absent property: the
        // exception is dropped and null comes back.
        int marker = SystemPropsState.marker;
        String value = null;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
        }
        return value;
    }

    /**
     * sniffMp4 compares each brand read from the file, as a whole 4-byte big-endian int, against
     * every entry of this table.
     */
    public static final int[] MEDIA_BOX_TYPES = {
            1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593,
            1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462, 862417718,
            862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808, 1297305174,
            1684175153, 1769172332, 1885955686};

    public void applyFloatLayout(LayoutHelper helper, float horizontalBias, float verticalBias) {
        throw null;
    }

    /**
     * The usual binder-to-interface step: a null binder gives null, and an object found under the
     * descriptor string is returned as is when it implements AppUpdateService.
     */
    public Object asAppUpdateService(IBinder iBinder) {
        int marker = AppUpdateServiceStub.classMarker;
        Object queryLocalInterface;
        if (iBinder == null) {
            queryLocalInterface = null;
        }
        else {
            IInterface queryLocalInterface2 = iBinder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            if (queryLocalInterface2 instanceof AppUpdateService) {
                queryLocalInterface = (AppUpdateService) queryLocalInterface2;
            }
            else {
                // When no local implementation exists, calls are sent through a proxy wrapping the
                // binder.
                queryLocalInterface = new AppUpdateServiceProxy(iBinder);
            }
        }
        return queryLocalInterface;
    }

    // A color counts as light when its relative luminance (the Y of CIE XYZ) is above 0.5
    public static boolean isLightColor(int i) {
        // A value of 0 skips the whole computation and counts as dark.
        if (i != 0) {
            // The three-element XYZ buffer is created once per thread and reused afterwards, so
            // concurrent calls never share it.
            ThreadLocal tempArray = ColorUtils.TEMP_ARRAY;
            double[] outXyz = (double[]) tempArray.get();
            if (outXyz == null) {
                outXyz = new double[3];
                tempArray.set(outXyz);
            }
            int red = Color.red(i);
            int green = Color.green(i);
            int blue = Color.blue(i);
            if (outXyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each 0–255 channel is linearized with the sRGB transfer curve: values under 0.04045
            // are divided by 12.92, the rest go through ((c + 0.055) / 1.055) raised to 2.4.
            double sr = red / 255.0;
            sr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
            double sg = green / 255.0;
            sg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
            double sb = blue / 255.0;
            sb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);
            outXyz[0] = (0.1805 * sb + (0.3576 * sg + 0.4124 * sr)) * 100.0;
            // Only Y decides the result. White gives Y = 100 and is light; a gray of 128 per
            // channel linearizes to about 0.216, so Y is about 21.6 and it is dark.
            outXyz[1] = (0.0722 * sb + (0.7152 * sg + 0.2126 * sr)) * 100.0;
            outXyz[2] = (sb * 0.9505 + (sg * 0.1192 + sr * 0.0193)) * 100.0;
            if (outXyz[1] / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Emits the codewords for the character or characters at encoder.pos and advances pos past
     * what it consumed; when it switches mode it leaves pos unchanged, so the new encoder consumes
     * the character.
     */
    public void writeNumeric(EncodingContext encoder) {
        char charAt;
        int i;
        String str = encoder.message;
        int pos = encoder.pos;
        int length = str.length();
        // Counts the run of consecutive digits starting at pos and stops at the first non-digit or
        // at the end of the message.
        if (pos < length) {
            int digits = 0;
            charAt = str.charAt(pos);
            while (EncoderUtils.isDigit(charAt) && pos < length) {
                digits++;
                pos++;
                if (pos < length) {
                    charAt = str.charAt(pos);
                }
            }
            i = digits;
        } else {
            i = 0;
        }
        // Two or more digits are packed into one codeword: "12" gives 1*10 + 2 + 130 = 142, and
        // pos moves on by 2.
        if (i >= 2) {
            int first = encoder.message.charAt(encoder.pos);
            int second = encoder.message.charAt(encoder.pos + 1);
            if (!EncoderUtils.isDigit((char) first) || !EncoderUtils.isDigit((char) second)) {
                throw new IllegalArgumentException("not digits: " + ((char) first) + ((char) second));
            }
            encoder.writeCodeword((char) ((((first - 48) * 10) + (second - 48)) + 130));
            encoder.pos += 2;
            return;
        }
        int current = encoder.currentChar();
        // With fewer than two digits ahead, the look-ahead picks the mode from the rest of the
        // message; 0 keeps the current single-character encoding.
        int mode = EncoderUtils.lookAheadTest(encoder.message, encoder.pos, 0);
        if (mode == 0) {
            // Characters that pass isExtendedAscii take two codewords: a shift codeword, then the
            // value minus 127.
            if (EncoderUtils.isExtendedAscii((char) current)) {
                encoder.writeCodeword('\u00eb');
                encoder.writeCodeword((char) (current - 127));
                encoder.pos++;
                return;
            }
            // Any other character is written as its code plus 1, so 'A' (65) becomes 66.
            encoder.writeCodeword((char) (current + 1));
            encoder.pos++;
        } else if (mode == 1) {
            // Modes 1 to 5 each write their own one-codeword latch and record the mode in
            // newEncoding; any other value throws.
            encoder.writeCodeword('\u00e6');
            encoder.newEncoding = 1;
        } else if (mode == 2) {
            encoder.writeCodeword('\u00ef');
            encoder.newEncoding = 2;
        } else if (mode == 3) {
            encoder.writeCodeword('\u00ee');
            encoder.newEncoding = 3;
        } else if (mode == 4) {
            encoder.writeCodeword('\u00f0');
            encoder.newEncoding = 4;
        } else if (mode == 5) {
            encoder.writeCodeword('\u00e7');
            encoder.newEncoding = 5;
        } else {
            throw new IllegalStateException("Illegal mode: ".concat(String.valueOf(mode)));
        }
    }

    /**
     * No arguments give the shared EmptyList; otherwise the array goes to ArrayViews.asList.
     */
    public static final List listOfElements(Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "elements");
        return objArr.length > 0 ? ArrayViews.asList(objArr) : EmptyList.INSTANCE;
    }

    public static final boolean getBooleanProperty(String key) {
        String property = getSystemProperty(key);
        // An absent property counts as true, while a set one goes through Boolean.parseBoolean, so
        // any text but "true", in any case, gives false.
        if (property == null) {
            return true;
        } else {
            return Boolean.parseBoolean(property);
        }
    }

    /**
     * An absent property returns defaultValue without any range check; a set one must parse as a
     * long and lie within minValue..maxValue inclusive, or an IllegalStateException is thrown.
     */
    public static final long getRangedLongProperty(String key, long defaultValue, long minValue, long maxValue) {
        long result = defaultValue;
        String systemProperty = getSystemProperty(key);
        if (systemProperty != null) {
            Long parsed = NumberParser.toLongOrNull(systemProperty);
            if (parsed == null) {
                throw new IllegalStateException(("System property '" + key + "' has unrecognized value '" + systemProperty + "'").toString());
            }
            long longValue = parsed.longValue();
            boolean inRange = false;
            // With range 1..10, "10" is accepted and "0" or "11" throws, as does a non-numeric
            // value like "ten".
            if (minValue <= longValue && longValue <= maxValue) {
                inRange = true;
            }
            if (!inRange) {
                throw new IllegalStateException(("System property '" + key + "' should be in range " + minValue + ".." + maxValue + ", but is '" + longValue + "'").toString());
            }
            result = longValue;
        }
        return result;
    }

    /**
     * Mask bit 4 resets the minimum to 1 and bit 8 resets the maximum to Integer.MAX_VALUE; other
     * bits change nothing.
     */
    public static int getIntProperty$default(String str, int defaultValue, int minValue, int maxValue, int mask) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        // Both bounds and the default fit in an int, so the cast back to int never truncates.
        return (int) getRangedLongProperty(str, defaultValue, minValue, maxValue);
    }

    /**
     * Any set value must be a positive long; an absent one gives defaultValue.
     */
    public static long getLongProperty$default(String str, long defaultValue) {
        return getRangedLongProperty(str, defaultValue, 1L, Long.MAX_VALUE);
    }

    /**
     * Only FailedResult values are unwrapped, by passing their cause to m_2.D; anything else comes
     * back unchanged.
     */
    public static final Object unwrapResult(Object obj) {
        return obj instanceof FailedResult ? m_2.D(((FailedResult) obj).cause) : obj;
    }

    /**
     * Turns the task's state into a success or failure result and resumes the continuation, either
     * directly or, when undispatched is set, through the DispatchedCall's inner continuation under
     * its thread context.
     */
    public static final void resumeWithResult(DispatchedWork task, Continuation continuation, boolean undispatched) {
        UndispatchedScope undispatchedScope;
        // The state is taken once and reused for both the exception check and the success value.
        Object state = task.takeState();
        Throwable exception = task.exceptionalResult(state);
        Object result = exception != null ? m_2.D(exception) : task.successfulResult(state);
        if (!undispatched) {
            continuation.resumeWith(result);
            return;
        }
        // In the undispatched case the continuation must be a DispatchedCall; any other type
        // throws ClassCastException.
        DispatchedCall dispatchedCall = (DispatchedCall) continuation;
        Continuation inner = dispatchedCall.continuation;
        Object obj = dispatchedCall.countOrElement;
        CoroutineContext context = inner.getContext();
        // The thread context is switched to the call's element before resuming, and update returns
        // the old value needed to switch back.
        Object oldValue = ThreadContextOps.update(context, obj);
        // A scope is looked for only when the update changed something, since NO_THREAD_ELEMENTS
        // means there is nothing to restore.
        if (oldValue != ThreadContextOps.NO_THREAD_ELEMENTS) {
            undispatchedScope = findUndispatchedContinuation(inner, context, oldValue);
        } else {
            undispatchedScope = null;
        }
        try {
            dispatchedCall.continuation.resumeWith(result);
        } finally {
            // The context is restored here unless a scope was found and its clearThreadContext
            // returns false; the old value is then kept in that scope, where
            // findUndispatchedContinuation saved it.
            if (undispatchedScope == null || undispatchedScope.clearThreadContext()) {
                ThreadContextOps.restore(context, oldValue);
            }
        }
    }

    /**
     * Returns null unless the continuation is a stack frame and the context carries the
     * UndispatchedMarker key.
     */
    public static final UndispatchedScope findUndispatchedContinuation(Continuation continuation, CoroutineContext context, Object obj) {
        if (!(continuation instanceof StackFrame)) {
            return null;
        }
        if (context.get(UndispatchedMarker.KEY) == null) {
            return null;
        }
        UndispatchedScope undispatchedScope = null;
        StackFrame frame = (StackFrame) continuation;
        // The walk starts at the caller of the given frame and climbs until it reaches a
        // DispatchedScope, runs out of frames, or meets the first UndispatchedScope.
        while (!(frame instanceof DispatchedScope)) {
            frame = frame.callerFrame();
            if (frame == null) {
                break;
            }
            if (frame instanceof UndispatchedScope) {
                undispatchedScope = (UndispatchedScope) frame;
                break;
            }
        }

        // The found scope keeps the context and the old thread-context value, so they can be
        // restored when that scope completes.
        if (undispatchedScope != null) {
            undispatchedScope.savedContext = context;
            undispatchedScope.savedState = obj;
        }
        return undispatchedScope;
    }

    /**
     * A value holding an exception becomes a FailedResult. A success is paired with function1 in a
     * CancellableResult when function1 is given, and returned unchanged otherwise.
     */
    public static final Object wrapResult(Object obj, Function1 function1) {
        Throwable exception = ResultOps.exceptionOf(obj);
        if (exception == null) {
            if (function1 != null) {
                obj = new CancellableResult(obj, function1);
            }
            return obj;
        }
        return new FailedResult(exception);
    }

    /**
     * Both units must be non-null; the arithmetic is done by the convert method of the target
     * unit's timeUnit, given the source unit's timeUnit.
     */
    public static final long convertTimeUnit(long duration, DurationUnit sourceUnit, DurationUnit targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        return targetUnit.timeUnit.convert(duration, sourceUnit.timeUnit);
    }

    /**
     * The name must not be blank. The builder action runs on a fresh DescriptorBuilder, the
     * element count is taken from the names it added, and the kind is always the class kind.
     */
    public static final SerialDescriptor buildSerialDescriptor(String str, SerialDescriptor[] serialDescriptorArr, Function1 function1) {
        if (!(!ReplaceUtils.isBlank(str))) {
            throw new IllegalArgumentException("Blank serial names are prohibited".toString());
        }
        DescriptorBuilder builder = new DescriptorBuilder(str);
        function1.invoke(builder);
        return new DescriptorImpl(str, StructureKinds.ClassKind.INSTANCE, builder.elementNames.size(), ArrayUtils.toList((Object[]) serialDescriptorArr), builder);
    }

    /**
     * Same steps as buildSerialDescriptor, for any kind but the class kind, which is rejected and
     * must go through buildSerialDescriptor.
     */
    public static final SerialDescriptor buildDescriptor(String str, DescriptorKind kind, SerialDescriptor[] serialDescriptorArr, Function1 function1) {
        Intrinsics.checkNotNullParameter(str, "serialName");
        Intrinsics.checkNotNullParameter(function1, "builder");
        if (!(!ReplaceUtils.isBlank(str))) {
            throw new IllegalArgumentException("Blank serial names are prohibited".toString());
        }
        if (!(!Intrinsics.areEqual(kind, StructureKinds.ClassKind.INSTANCE))) {
            throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead".toString());
        }
        DescriptorBuilder builder = new DescriptorBuilder(str);
        function1.invoke(builder);
        return new DescriptorImpl(str, kind, builder.elementNames.size(), ArrayUtils.toList((Object[]) serialDescriptorArr), builder);
    }

    /**
     * Passes EmptyBuilderAction as the builder action; the kind rules of the full overload still
     * apply.
     */
    public static SerialDescriptor buildDescriptor(String str, DescriptorKind kind, SerialDescriptor[] descriptorArr) {
        return buildDescriptor(str, kind, descriptorArr, EmptyBuilderAction.INSTANCE);
    }

    /**
     * Checks the classes in order and throws for the first one that fails; an empty array passes.
     */
    public static void validateNoArgClasses(Class... clsArr) throws ClassValidationException {
        int length = clsArr.length;
        int i = 0;
        while (i < length) {
            Class<?> cls = clsArr[i];
            i++;
            // Interfaces and abstract classes are rejected, since neither can be instantiated.
            if (cls.isInterface()) {
                throw new ClassValidationException(android.support.v4.media.c_2.d("Expected class, but found interface ").append((Object) cls.getName()).append('.').toString());
            }
            if (Modifier.isAbstract(cls.getModifiers())) {
                throw new ClassValidationException(new StringBuilder("Class ").append((Object) cls.getName()).append(" cannot be abstract.").toString());
            }
            // A nested class must be static, since an inner class's constructors need an enclosing
            // instance.
            if (cls.getEnclosingClass() != null && !Modifier.isStatic(cls.getModifiers())) {
                throw new ClassValidationException(new StringBuilder("Class ").append((Object) cls.getName()).append(" has to be static.").toString());
            }
            // getConstructor finds only public constructors, so a private or protected no-argument
            // constructor also fails here.
            try {
                cls.getConstructor();
            } catch (NoSuchMethodException e10) {
                throw new ClassValidationException(new StringBuilder("Class ").append((Object) cls.getName()).append(" is missing a no-args Constructor.").toString(), e10);
            }
        }
    }

    /**
     * A context with no Job is left alone; otherwise the job is cancelled with a null cause.
     */
    public static void cancelJobFrom(CoroutineContext context) {
        int marker = Job.classMarker;
        Job job = context.get(Job.Key.INSTANCE);
        if (job != null) {
            job.cancel(null);
        }
    }

    /**
     * An empty list is replaced by the shared EmptyList and a one-element list is rebuilt through
     * singletonListOf; larger lists come back as the same object.
     */
    public static final List normalizeList(List list) {
        int size = list.size();
        if (size == 0) {
            return EmptyList.INSTANCE;
        }
        if (size != 1) {
            return list;
        }
        return singletonListOf(list.get(0));
    }

    /**
     * Each call returns a new ImagingDefaults.
     */
    public Object createInstance() {
        return new ImagingDefaults();
    }

    // Scans the leading MP4 boxes for a compatible ftyp brand and a fragmented layout
    public static boolean sniffMp4(MediaInput input, boolean fragmented, boolean acceptHeic) throws IOException {
        // The search window is the input length when it is known and at most 4096 bytes, and 4096
        // otherwise; a 2000-byte input searches all 2000 bytes.
        long inputLength = input.length();
        int bytesToSearch = (int) (inputLength != -1L && inputLength <= 4096L ? inputLength : 4096L);
        ParsableBytes buffer = new ParsableBytes(64);
        int bytesSearched = 0;
        boolean foundGoodFileType = false;
        boolean isFragmented = false;
        while (bytesSearched < bytesToSearch) {
            // Each box starts with an 8-byte header, a 4-byte unsigned size followed by a 4-byte
            // type, peeked without consuming the input.
            buffer.reset(8);
            if (!input.peekFully(buffer.data, 0, 8, true)) {
                break;
            }
            long atomSize = buffer.readUnsignedInt();
            int atomType = buffer.readInt();
            int headerSize = 16;
            // A size of 1 means a 64-bit size follows in the next 8 bytes, making a 16-byte
            // header.
            if (atomSize == 1L) {
                input.peekFully(buffer.data, 8, 8);
                buffer.setPosition(8);
                atomSize = buffer.readUnsignedLongToLong();
            } else {
                // A size of 0 means the box runs to the end of the input; the peek position is
                // past the header, so adding 8 counts the header back in. With an unknown length
                // the size stays 0 and fails the check below.
                if (atomSize == 0L) {
                    long endPosition = input.length();
                    if (endPosition != -1L) {
                        atomSize = endPosition - input.peekPosition() + 8;
                    }
                }
                headerSize = 8;
            }
            // A size smaller than its own header cannot be valid, so the input is rejected
            // outright.
            if (atomSize < headerSize) {
                return false;
            }
            bytesSearched += headerSize;
            // For this container type the window grows by the box size, capped at the input
            // length, and the loop goes on with the box's children instead of skipping its body.
            if (atomType == 1836019574) {
                bytesToSearch += (int) atomSize;
                if (inputLength != -1L && bytesToSearch > inputLength) {
                    bytesToSearch = (int) inputLength;
                }
                continue;
            }
            // Either of these two types marks the file as fragmented and ends the scan.
            if (atomType == 1836019558 || atomType == 1836475768) {
                isFragmented = true;
                break;
            }
            // A box whose end lies past the window stops the scan; it is not read.
            if (bytesSearched + atomSize - headerSize >= bytesToSearch) {
                break;
            }
            int atomDataSize = (int) (atomSize - headerSize);
            bytesSearched += atomDataSize;
            // This type holds the brand list, a series of 4-byte ints; fewer than 8 data bytes
            // reject the input.
            if (atomType == 1718909296) {
                if (atomDataSize < 8) {
                    return false;
                }
                buffer.reset(atomDataSize);
                input.peekFully(buffer.data, 0, atomDataSize);
                int brandsCount = atomDataSize / 4;
                for (int i = 0; i < brandsCount; i++) {
                    // The second 4-byte word is skipped rather than compared as a brand.
                    if (i == 1) {
                        buffer.skipBytes(4);
                    } else {
                        int brand = buffer.readInt();
                        boolean compatible = false;
                        // A brand is accepted when its top three bytes match the fixed value, when
                        // it is the one extra brand allowed only with acceptHeic, or when it
                        // appears in MEDIA_BOX_TYPES; the first match ends the list.
                        if (brand >>> 8 == 3368816 || (brand == 1751476579 && acceptHeic)) {
                            compatible = true;
                        } else {
                            for (int j = 0; j < MEDIA_BOX_TYPES.length; j++) {
                                if (MEDIA_BOX_TYPES[j] == brand) {
                                    compatible = true;
                                    break;
                                }
                            }
                        }
                        if (compatible) {
                            foundGoodFileType = true;
                            break;
                        }
                    }
                }
                // A brand list with no accepted brand rejects the input at once, even if more
                // boxes follow.
                if (!foundGoodFileType) {
                    return false;
                }
            } else if (atomDataSize != 0) {
                // Other boxes with a body are stepped over by moving the peek position past it.
                input.advancePeekPosition(atomDataSize);
            }
        }
        // Success needs an accepted brand and a fragmented state that matches the request, so a
        // fragmented file fails when fragmented is false, and the reverse.
        return foundGoodFileType && fragmented == isFragmented;
    }

    public static final byte charToToken(char c) {
        // Only characters below '~' are looked up in CHAR_TO_TOKEN; '~' and anything above it map
        // to 0.
        return c < '~' ? CharTokens.CHAR_TO_TOKEN[c] : (byte) 0;
    }
}
