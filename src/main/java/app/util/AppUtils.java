/*
 * Gathers unrelated helpers as static methods, plus one stateless instance that acts as an audio
 * stretcher, an OkHttp DNS resolver and a Gson object constructor. The helpers cover Android text
 * fields, colors and theme attributes, JSON string reads, logging under a fixed tag prefix, binary
 * search on sorted primitive arrays, unsigned comparisons, and row-major matrix steps (rank-one
 * update, column scaling, column swaps). The methods share no mutable state, so they need no call
 * order.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

import com.google.android.material.textfield.TextInputLayout;
import com.otaliastudios.transcoder.stretch.AudioStretcher;
import com.google.gson.internal.ObjectConstructor;

import kotlinx.serialization.descriptors.SerialKind;

import kotlin.jvm.functions.Function1;

import androidx.core.graphics.ColorUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.SerialDescriptor;

import okhttp3.Dns;

import org.ejml.data.DMatrixRMaj;

import org.json.JSONObject;

import pl.mkonferencja.optometria.R;

import com.google.android.material.resources.MaterialAttributes;

public class AppUtils implements AudioStretcher, Dns, ObjectConstructor {

    /**
     * Shared zero-length arrays, so callers needing an empty result need not allocate a new one
     * each time.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    /**
     * Single-element attribute array holding one theme attribute id, in the form attribute lookups
     * take.
     */
    public static final int[] SPINNER_ATTRS = { R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor };
    /**
     * The class has no instance fields, so this single instance can serve every caller in each of
     * its three roles.
     */
    public static final AppUtils INSTANCE = new AppUtils();

    @Override
    public void stretch(ShortBuffer in, ShortBuffer out, int channels) {
        // Picks a strategy by comparing remaining samples: a shorter input is padded by the INSERT
        // stretcher, a longer one is cut, and equal lengths are copied straight through.
        if (in.remaining() < out.remaining()) {
            AudioStretcher.INSERT.stretch(in, out, channels);
        } else if (in.remaining() > out.remaining()) {
            if (in.remaining() < out.remaining()) {
                throw new IllegalArgumentException("Illegal use of CutAudioStretcher");
            }
            // Example: 10 samples remaining in, 6 in out, so cut is 4; lowering the limit makes
            // put copy exactly 6 samples, so out cannot overflow.
            int cut = in.remaining() - out.remaining();
            in.limit(in.limit() - cut);
            out.put(in);
            // Restoring the limit and then moving position to it marks the 4 dropped samples as
            // consumed, so in ends with nothing remaining.
            in.limit(in.limit() + cut);
            in.position(in.limit());
        } else {
            if (in.remaining() > out.remaining()) {
                throw new IllegalArgumentException("Illegal use of PassThroughAudioStretcher");
            }
            out.put(in);
        }
    }

    @Override
    public Object construct() {
        // Returns a new empty map on each call, so objects built by Gson never share one map.
        return new com.google.gson.internal.LinkedTreeMap<>();
    }

    @Override
    public List lookup(String hostname) {
        try {
            Intrinsics.checkNotNullParameter(hostname, "hostname");
            // A NullPointerException from the system resolver is turned into an
            // UnknownHostException with the original as cause, so callers see a DNS failure.
            try {
                InetAddress[] allByName = InetAddress.getAllByName(hostname);
                Intrinsics.checkNotNullExpressionValue(allByName, "getAllByName(hostname)");
                return ArraysKt.toList((Object[]) allByName);
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException(Intrinsics.stringPlus("Broken system behaviour for dns lookup of ", hostname));
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (Throwable thrown) {
            // UnknownHostException is checked and this method declares no throws clause, so the
            // throwable is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public static boolean equalsNullSafe(Object obj, Object obj2) {
        // Two nulls are equal; a null first value against a non-null second is not; otherwise the
        // first value's equals decides.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static final int lastIndex(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // An empty list gives -1.
        return list.size() - 1;
    }

    public static final boolean isOneOrTwo(int value) {
        return value == 1 || value == 2;
    }

    public static final String getTextOrEmpty(EditText editText) {
        Editable text;
        String obj;
        // A null field, null Editable or null string each give "" instead.
        return (editText == null || (text = editText.getText()) == null || (obj = text.toString()) == null) ? "" : obj;
    }

    public static final TextInputLayout findTextInputLayout(EditText editText) {
        ViewParent parent;
        ViewParent grandParent = null;
        // Only the grandparent is checked: a field whose direct parent is a TextInputLayout, or
        // with fewer than two ancestors, gives null.
        if (editText != null && (parent = editText.getParent()) != null) {
            grandParent = parent.getParent();
        }
        return grandParent instanceof TextInputLayout ? (TextInputLayout) grandParent : null;
    }

    public static int withAlpha(int i, int i2) {
        // Scales the color's own alpha by i2/255 and keeps RGB. Example: alpha 200 and i2 128 give
        // 25600/255 = 100.
        return ColorUtils.setAlphaComponent(i, (Color.alpha(i) * i2) / 255);
    }

    // Draws the overlay color with the given alpha on top of the background color
    public static int layerColor(int backgroundColor, int overlayColor, float overlayAlpha) {
        // The overlay's alpha is scaled, not replaced: an opaque overlay at 0.5 gets round(127.5)
        // = 128 before compositing.
        return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)),
                backgroundColor);
    }

    public static int resolveViewAttr(View view, int i) {
        // Throws when the theme lacks the attribute; the view's class name goes into that message.
        return MaterialAttributes.resolveOrThrow(view.getContext(), i, view.getClass().getCanonicalName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // Generics are erased, so the cast does nothing at run time and a checked throwable
        // escapes undeclared. It never returns; the return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) th;
    }

    public static void logDebug(String str, String str2, Object obj) {
        // Every tag gets the "TransportRuntime." prefix from runtimeTag.
        Log.d(runtimeTag(str), String.format(str2, obj));
    }
    public static void logDebugFormatted(String str, String str2, Object... objArr) {
        Log.d(runtimeTag(str), String.format(str2, objArr));
    }
    public static void logError(String str, String str2, Throwable th) {
        Log.e(runtimeTag(str), str2, th);
    }
    public static void logInfo(String str) {
        // Always logs under the fixed tag TransportRuntime.CctTransportBackend.
        Log.i(runtimeTag("CctTransportBackend"), str);
    }

    public static String runtimeTag(String str) {
        return "TransportRuntime." + str;
    }

    public static int resolveAttrData(Context context, int i, int i2) {
        TypedValue value = MaterialAttributes.resolve(context, i);
        // Falls back to i2 when the attribute does not resolve.
        return value != null ? value.data : i2;
    }

    // Rounds the byte size up to the next power of two minus 12, then converts back to longs
    public static int padSizeToBytes8(int atLeast) {
        int bytes8;
        // Example: atLeast 3 gives 24 bytes; 4 and 20 are too small, so 52 is chosen and 52/8 = 6
        // longs are returned.
        bytes8 = atLeast * Long.BYTES;
        for (int i = 4; i < 32; i++) {
            int nextPower = (1 << i) - 12;
            if (bytes8 <= nextPower) {
                bytes8 = nextPower;
                break;
            }
        }
        return bytes8/Long.BYTES;
    }

    // Rounds the byte size up to the next power of two minus 12, then converts back to ints
    public static int padSizeToWords(int atLeast) {
        // Example: atLeast 3 gives 12 bytes; 4 is too small, so 20 is chosen and 20/4 = 5 ints are
        // returned.
        int bytesNeeded = atLeast * Integer.BYTES;
        for (int i = 4; i < 32; i++) {
            int nextPower = (1 << i) - 12;
            if (bytesNeeded <= nextPower) {
                bytesNeeded = nextPower;
                break;
            }
        }
        return bytesNeeded/Integer.BYTES;
    }

    public static final <T> ArrayList<T> newArrayList(T... objArr) {
        // No arguments give an empty, growable list.
        return CollectionsKt.arrayListOf(objArr);
    }

    public static final int computeDescriptorHash(SerialDescriptor serialDescriptor, SerialDescriptor[] serialDescriptorArr) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(serialDescriptorArr, "typeParams");
        // The hash mixes the serial name, the type parameters, the element descriptors' serial
        // names and their kinds, each folded with factor 31.
        int hashCode = (serialDescriptor.getSerialName().hashCode() * 31) + Arrays.hashCode(serialDescriptorArr);
        int remaining = serialDescriptor.getElementsCount();
        int namesHash = 1;
        while (remaining > 0) {
            // Index is count minus remaining, so elements are visited from 0 up to count - 1.
            SerialDescriptor element = serialDescriptor.getElementDescriptor(serialDescriptor.getElementsCount() - remaining);
            remaining--;
            String name = element.getSerialName();
            namesHash = (namesHash * 31) + (name == null ? 0 : name.hashCode());
        }
        remaining = serialDescriptor.getElementsCount();
        int kindsHash = 1;
        while (remaining > 0) {
            SerialKind kind = serialDescriptor.getElementDescriptor(serialDescriptor.getElementsCount() - remaining).getKind();
            remaining--;
            kindsHash = (kindsHash * 31) + (kind == null ? 0 : kind.hashCode());
        }
        return (hashCode * 31 + namesHash) * 31 + kindsHash;
    }

    public static final void checkArgument(boolean condition) {
        if (condition) {
            return;
        }
        // Thrown without a message.
        throw new IllegalArgumentException();
    }

    /**
     * Returns the string stored under the key, or an empty string when the object or value is
     * missing or the value is the text "null".
     */
    public static final String optStringValue(JSONObject jsonObject, String key) {
        // org.json gives the text "null" for a JSON null, so that text is mapped to "" as well.
        String optString = jsonObject != null ? jsonObject.optString(key) : null;
        if (optString == null) {
            optString = "";
        }
        if (!Intrinsics.areEqual(optString, "null")) {
            return optString;
        }
        return "";
    }

    /**
     * Like optStringValue, but a missing key or a JSON null gives null.
     */
    public static final String optStringOrNull(JSONObject jsonObject, String key) {
        // Unlike optStringValue, a null object is not accepted here.
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }

    /**
     * A null text counts as empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Plain-text line breaks become HTML breaks, so the description keeps its lines inside the
     * HTML template. A null description gives "".
     */
    public static String formatDescription(String description) {
        // Only "\n" is replaced, so a "\r" before it stays in the text.
        return description == null ? "" : description.replace("\n", "<br>");
    }

    public static final List singletonListOf(Object obj) {
        // The list is fixed at one element and cannot be changed.
        List<Object> singletonList = Collections.singletonList(obj);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(element)");
        return singletonList;
    }

    // Applies A = A - gamma * v * (v^T * A) to the rows startRow..endRow-1, from column startCol on
    public static void applyRankOneUpdate(DMatrixRMaj a, double[] vector, double alpha,
                                                 int startCol, int startRow,
                                                 int endRow, double[] work) {
        // First pass: work[k] starts as v[startRow] times row startRow of A, for each column from
        // startCol.
        for (int k = startCol; k < a.numCols; ++k) {
            work[k] = vector[startRow] * a.data[a.numCols * startRow + k];
        }
        // Adds v[j] times each later row, so work ends as v^T A over rows startRow..endRow-1. work
        // must have at least numCols entries.
        for (int j = startRow + 1; j < endRow; ++j) {
            int index = a.numCols * j + startCol;
            final double factor = vector[j];
            for (int k = startCol; k < a.numCols; ++k, ++index) {
                work[k] = a.data[index] * factor + work[k];
            }
        }
        for (int k = startCol; k < a.numCols; ++k) {
            work[k] *= alpha;
        }
        // Subtracts the outer product of v and the scaled work row. Rows outside the range and
        // columns before startCol are left unchanged.
        for (int j = startRow; j < endRow; ++j) {
            final double factor = vector[j];
            int index = a.numCols * j + startCol;
            for (int k = startCol; k < a.numCols; ++k, ++index) {
                a.data[index] -= work[k] * factor;
            }
        }
    }

    public static double maxAbs(double[] d, int start, int lenght) {
        int end = start+lenght;
        // Starting at -1 makes a zero length return -1, since any real absolute value is at least
        // 0.
        double max = -1.0;

        for(int i = start; i < end; ++i) {
            double current = d[i] < 0.0D ? -d[i] : d[i];
            if (current > max) {
                max = current;
            }
        }

        return max;
    }

    public static void swapColumns(DMatrixRMaj m, int col1, int col2) {
        for (int i = 0; i < m.numRows; ++i) {
            // Exchanges the two columns in place, row by row through get and set.
            final double tmp = m.get(i, col1);
            m.set(i, col1, m.get(i, col2));
            m.set(i, col2, tmp);
        }
    }

    public static double normalizeVector(int startRow, int endRow, double[] hVector, double susumColumn) {
        // update this column vector
        double vNormSquared = 0.0;
        double d;
        for (int k = startRow; k < endRow; ++k) {
            // Each entry in the range is divided by susumColumn in place before it is squared.
            d = hVector[k] / susumColumn;
            hVector[k] = d;
            vNormSquared += d * d;
        }
        // vNormSquared is now the square of the norm of the column vector
        double norm = Math.sqrt(vNormSquared);
        // the norm takes the sign of the first element in the vector
        if (hVector[startRow] < 0.0) {
            norm = -norm;
        }
        return norm;
    }

    public static final void appendElement(Appendable appendable, Object element, Function1 transform) throws IOException {
        // A non-null transform always wins and its result must be a CharSequence.
        if (transform != null) {
            appendable.append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            // A null element reaches append as a null CharSequence, which Appendable writes as
            // "null".
            appendable.append((CharSequence) element);
        } else if (element instanceof Character) {
            // Characters are appended as one char, not through String.valueOf.
            appendable.append(((Character) element).charValue());
        } else {
            appendable.append(String.valueOf(element));
        }
    }

    public static final void throwIndexOverflow() {
        // Always throws; it never returns.
        throw new ArithmeticException("Index overflow has happened.");
    }

    // Returns the index of the value, or the bitwise complement of its insertion point
    public static int binarySearch(int[] array, int size, int value) {
        // Only the first size entries are searched and must be sorted ascending.
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // + binds tighter than >>>, so this is (low + high) >>> 1. The unsigned shift keeps
            // mid correct even if the sum passes Integer.MAX_VALUE.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: {2, 5, 9} searching 6 ends with low 2, so it returns ~2 = -3; callers recover
        // the insertion point as ~result.
        return ~low;
    }

    // Returns the index of the value, or the bitwise complement of its insertion point
    public static int binarySearch(long[] array, int size, long value) {
        // Same search as the int overload, over the first size entries of a sorted long array.
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = low + high >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    // Compares the two values as unsigned ints
    public static final int uintCompare(int first, int second) {
        // Flipping the sign bit maps unsigned order onto signed order. Example: -1 becomes
        // 0x7FFFFFFF and 1 becomes 0x80000001, so -1 sorts above 1.
        return Intrinsics.compare(first ^ 0x80000000, second ^ 0x80000000);
    }

    // Compares the two values as unsigned longs
    public static final int ulongCompare(long first, long second) {
        long flippedFirst = first ^ 0x8000000000000000L;
        long flippedSecond = second ^ 0x8000000000000000L;
        // Returns exactly -1, 0 or 1.
        return flippedFirst < flippedSecond ? -1 : flippedFirst == flippedSecond ? 0 : 1;
    }
}
