package threshold;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import d5.s_2;

import fa.p0_2;
import fa.u_2;
import fa.w_2;

import g7.n_2;

import h5.d1_2;
import h5.e1_2;
import h5.f0_2;
import h5.l0_2;
import h5.n1;
import h5.o;
import h5.r0_2;
import h5.r1_2;

import j6.q0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.dialog.SelectionListener;

import m5.l_2;
import m5.m_2;

import pl.elnobex.mkonferencja.activities.UserActivity;

// One shared implementation for several callbacks; the kind selects the behaviour.
public final class KindFactory implements ng.i_2, xg.b_2.a_2, e3.b_2, l3.a_2, s_2.a_2, h5.h_2.a_2, n_2.a_2, n_2.b_2, g7.f_2, m_2, sa.a_2.a_3, SelectionListener {
    /**
     * Each constant fixes one kind. A callback acts only on the kinds its switch lists, and any
     * other kind falls through to that switch's default branch.
     */
    public static final KindFactory POOL_FACTORY = new KindFactory(0);
    public static final KindFactory KIND_1 = new KindFactory(1);
    public static final KindFactory KIND_2 = new KindFactory(2);
    public static final KindFactory KIND_3 = new KindFactory(3);
    public static final KindFactory KIND_4 = new KindFactory(4);
    public static final KindFactory KIND_5 = new KindFactory(5);
    public static final KindFactory KIND_6 = new KindFactory(6);
    public static final KindFactory KIND_7 = new KindFactory(7);
    public static final KindFactory KIND_8 = new KindFactory(8);
    public static final KindFactory CALENDAR_TO_MILLIS = new KindFactory(9);
    public static final KindFactory DB_OPEN_TIMEOUT = new KindFactory(10);
    public static final KindFactory CURSOR_TO_LONG = new KindFactory(11);
    public static final KindFactory KIND_12 = new KindFactory(12);
    public static final KindFactory THREE_INT_CREATOR = new KindFactory(13);
    public static final KindFactory KIND_14 = new KindFactory(14);
    public static final KindFactory BOUNDS_CREATOR = new KindFactory(15);
    public static final KindFactory LEVEL_CREATOR = new KindFactory(17);
    public static final KindFactory GROUP_CREATOR = new KindFactory(18);
    public static final KindFactory KIND_19 = new KindFactory(19);
    public static final KindFactory KIND_22 = new KindFactory(22);
    public static final KindFactory KIND_23 = new KindFactory(23);
    public static final KindFactory KIND_25 = new KindFactory(25);
    public final int kind;

    public KindFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        Object obj2;
        switch (this.kind) {
            case 9:
                // Kind 9 boxes the calendar's epoch milliseconds.
                return Long.valueOf(((Calendar) obj).getTimeInMillis());
            case 10: {
                Throwable cause = (Throwable) obj;
                t4.b_2 storeConstant = s_2.v;
                // Kind 10 never returns. It always throws, keeping the original throwable as the
                // cause.
                throw new e5.a_2("Timed out while trying to open db.", cause);
            }
            case 11: {
                Cursor cursor = (Cursor) obj;
                t4.b_2 storeConstant = s_2.v;
                // Kind 11 reads only column 0 of the first row. An empty cursor gives null, not 0.
                obj2 = !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
                return obj2;
            }
            // Every other kind joins the column 0 blobs of all rows in row order. Blobs of 3 and 5
            // bytes give one 8-byte array, and an empty cursor gives an empty array.
            default: {
                Cursor cursor2 = (Cursor) obj;
                t4.b_2 storeConstant = s_2.v;
                int length = 0;
                List arrayList = new ArrayList();
                while (cursor2.moveToNext()) {
                    byte[] blob = cursor2.getBlob(0);
                    arrayList.add(blob);
                    length += blob.length;
                }
                // The total length is known from the first pass, so the result is allocated once
                // and filled by the second pass.
                obj2 = new byte[length];
                int i = 0;
                int offset = 0;
                while (i < arrayList.size()) {
                    byte[] copy = (byte[]) arrayList.get(i);
                    System.arraycopy(copy, 0, obj2, offset, copy.length);
                    offset += copy.length;
                    i++;
                }
                return obj2;
            }
        }
    }

    @Override
    public final void a(Object obj) {
        ((l5.h_2.a_2) obj).b();
    }

    @Override
    public final e3.a_2 newHandler() {
        return new u2.c_2();
    }

    @Override
    public final void onSelected() {
        int state = UserActivity.currentState;
    }

    @Override
    public final void j(Object obj, g7.j_2 flags) {
        i5.b_2 listener = (i5.b_2) obj;
    }

    @Override
    public final void e(Object obj) {
        e1_2.c_2 listener = (e1_2.c_2) obj;
        int i = f0_2.m0;
        listener.b0(o.f(new l0_2(1), 1003));
    }

    @Override
    public final Object parseJson(JsonReader jsonReader) throws IOException {
        return sa.a_2.b(jsonReader);
    }

    @Override
    public final h5.h_2 h(Bundle bundle) {
        int length;
        int i;
        switch (this.kind) {
            case 13:
                // Kind 13 reads three ints, and any key that is missing reads as 0.
                return new h5.n_2(bundle.getInt(h5.n_2.a(0), 0), bundle.getInt(h5.n_2.a(1), 0), bundle.getInt(h5.n_2.a(2), 0));
            case 15:
                KindFactory boundsFactory = r0_2.c_2.v;
                r0_2.c_2.a_2 builder = new r0_2.c_2.a_2();
                // A missing first value reads as 0. The flag handed on is whether the value is
                // non-negative.
                long value = bundle.getLong(r0_2.c_2.a(0), 0);
                boolean valid = value >= 0;
                g7.a_2.a(valid);
                builder.a = value;
                // Long.MIN_VALUE stands for "not set" and is accepted along with any non-negative
                // value.
                value = bundle.getLong(r0_2.c_2.a(1), Long.MIN_VALUE);
                valid = value == Long.MIN_VALUE || value >= 0;
                g7.a_2.a(valid);
                builder.b = value;
                builder.c = bundle.getBoolean(r0_2.c_2.a(2), false);
                builder.d = bundle.getBoolean(r0_2.c_2.a(3), false);
                builder.e = bundle.getBoolean(r0_2.c_2.a(4), false);
                return new r0_2.d_2(builder);
            case 16:
                // Kind 16 has no named constant. Both floats default to 1.0.
                return new d1_2(bundle.getFloat(d1_2.a(0), 1.0f), bundle.getFloat(d1_2.a(1), 1.0f));
            case 17:
                boolean hasExpectedType;
                // The stored type must be 2. A missing key reads as -1, so the flag handed on is
                // false.
                if (bundle.getInt(n1.a(0), -1) == 2) {
                    hasExpectedType = true;
                } else {
                    hasExpectedType = false;
                }
                g7.a_2.a(hasExpectedType);
                length = bundle.getInt(n1.a(1), 5);
                float f = bundle.getFloat(n1.a(2), -1.0f);
                // A float of -1.0, which is also its default when missing, selects the
                // one-argument constructor. The length defaults to 5.
                if (f == -1.0f) {
                    return new n1(length);
                }
                return new n1(length, f);
            case 18:
                KindFactory groupFactory = r1_2.a_2.u;
                // The nested bundle must produce a group, otherwise requireNonNull throws.
                q0_2 group = (q0_2) g7.b_2.c(q0_2.u, bundle.getBundle(r1_2.a_2.a(0)));
                Objects.requireNonNull(group);
                int[] intArray = bundle.getIntArray(r1_2.a_2.a(1));
                // Missing arrays are replaced by zeroed or all-false arrays of length group.q. The
                // index defaults to -1.
                if (intArray == null) {
                    intArray = new int[group.q];
                }
                int index = bundle.getInt(r1_2.a_2.a(2), -1);
                boolean[] booleanArray = bundle.getBooleanArray(r1_2.a_2.a(3));
                if (booleanArray == null) {
                    booleanArray = new boolean[group.q];
                }
                return new r1_2.a_2(group, intArray, index, booleanArray);
            default:
                d7.m_2 emptyInstance = d7.m_2.r;
                b2.f_2 entryCreator = d7.m_2.a_2.s;
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                w_2.b_2 emptyList = w_2.r;
                List list = g7.b_2.b(entryCreator, parcelableArrayList, p0_2.u);
                // key/value pairs stored one after another
                Object[] entries = new Object[8];
                i = 0;
                for (length = 0; length < list.size(); length++) {
                    d7.m_2.a_2 entry = (d7.m_2.a_2) list.get(length);
                    q0_2 key = entry.q;
                    int newSize = i + 1;
                    int needed = newSize * 2;
                    if (needed > entries.length) {
                        entries = Arrays.copyOf(entries, u_2.b_2.a(entries.length, needed));
                    }
                    fa.h_2.b(key, entry);
                    // Pair i occupies slots 2i and 2i+1.
                    int slot = i * 2;
                    entries[slot] = key;
                    entries[slot + 1] = entry;
                    i = newSize;
                }
                // i counts pairs, not the length of the array.
                return new d7.m_2(fa.q0_2.n(i, entries));
        }
    }

    @Override
    public final Object createInstance() {
        switch (this.kind) {
            // Kind 0 backs the pool in Sampler, so that pool holds c2.b_2 items. Kinds 1 to 4 give
            // ng.g_2, and every other kind gives qd.c_2.
            case 0:
                return new c2.b_2();
            case 1:
            case 2:
            case 3:
            case 4:
                return new ng.g_2();
            default:
                return new qd.c_2();
        }
    }

    @Override
    public final m5.h_2[] k(Uri uri, Map map) {
        m5.h_2[] createRenderers;
        int i = l_2.a;
        // The uri and map are ignored. Each call returns a new one-element array.
        createRenderers = createRenderers();
        return createRenderers;
    }

    public final m5.h_2[] createRenderers() {
        return new m5.h_2[]{new n5.a_2()};
    }
}
