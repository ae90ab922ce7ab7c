package app.player.bundle;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import h5.a1;
import h5.q1_2;
import h5.r0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * One shared instance per variant number. Each interface method switches on variant, and any
 * number without its own case takes that method's default branch.
 */
public final class ArgumentFactory implements n.a_2, ng.i_2, xg.b_2.a_2, e3.b_2, l3.a_2, d5.s_2.a_2, h5.h_2.a_2, m5.m_2, sa.a_2.a_3 {
    public static final ArgumentFactory variant0 = new ArgumentFactory(0);
    public static final ArgumentFactory variant1 = new ArgumentFactory(1);
    public static final ArgumentFactory variant2 = new ArgumentFactory(2);
    public static final ArgumentFactory variant3 = new ArgumentFactory(3);
    public static final ArgumentFactory variant4 = new ArgumentFactory(4);
    public static final ArgumentFactory variant5 = new ArgumentFactory(5);
    public static final ArgumentFactory variant6 = new ArgumentFactory(6);
    public static final ArgumentFactory variant7 = new ArgumentFactory(7);
    public static final ArgumentFactory variant8 = new ArgumentFactory(8);
    public static final ArgumentFactory variant9 = new ArgumentFactory(9);
    public static final ArgumentFactory variant10 = new ArgumentFactory(10);
    public static final ArgumentFactory variant11 = new ArgumentFactory(11);
    public static final ArgumentFactory variant12 = new ArgumentFactory(12);
    public static final ArgumentFactory variant13 = new ArgumentFactory(13);
    public static final ArgumentFactory variant14 = new ArgumentFactory(14);
    public static final ArgumentFactory variant15 = new ArgumentFactory(15);
    public static final ArgumentFactory variant16 = new ArgumentFactory(16);
    public static final ArgumentFactory variant17 = new ArgumentFactory(17);
    public static final ArgumentFactory variant18 = new ArgumentFactory(18);
    public static final ArgumentFactory variant19 = new ArgumentFactory(19);
    public static final ArgumentFactory variant20 = new ArgumentFactory(20);
    public static final ArgumentFactory variant21 = new ArgumentFactory(21);
    // Selects which of the merged behaviours this shared instance provides.
    public final int variant;

    /**
     * Any int is accepted. A number with no case in a method gets that method's default behaviour.
     */
    public ArgumentFactory(int i2) {
        this.variant = i2;
    }

    /**
     * Only variant 15 differs here. Every call builds a new array and a new element, so callers
     * never share them.
     */
    public final m5.h_2[] a() {
        switch (this.variant) {
            case 15:
                return new m5.h_2[]{new t5.g_2(0)};
            default:
                return new m5.h_2[]{new w5.c_2()};
        }
    }

    @Override
    public final e3.a_2 b() {
        return new u2.b_2();
    }

    @Override
    public final Object f(JsonReader jsonReader) throws IOException {
        switch (this.variant) {
            case 19:
                return sa.a_2.d(jsonReader);
            default:
                return sa.a_2.a(jsonReader);
        }
    }

    @Override
    public final Object createInstance() {
        switch (this.variant) {
            case 2:
                return new b2.b_2();
            case 3:
                return new ng.e_2();
            case 4:
                return new ng.g_2();
            case 5:
                return new ng.e_2();
            case 6:
                return new pd.a_2();
            case 7:
                return new ng.f_2(0);
            default:
                return new wg.d_2();
        }
    }

    @Override
    public final h5.h_2 h(Bundle bundle) {
        switch (this.variant) {
            case 13: {
                // The int under key 0 must be exactly 1. A missing key reads as -1 and fails this
                // check. A percent of -1 marks the value as absent and selects the no-argument
                // constructor.
                g7.a_2.a(bundle.getInt(a1.a(0), -1) == 1);
                float percent = bundle.getFloat(a1.a(1), -1.0F);
                return percent == -1.0F ? new a1() : new a1(percent);
            }
            case 14: {
                Bundle itemBundle = bundle.getBundle(q1_2.d_2.e(1));
                r0_2 item = itemBundle != null ? (r0_2) r0_2.w.h(itemBundle) : null;
                // -9223372036854775807L is Long.MIN_VALUE + 1. It stands for an absent time and is
                // also the default for duration.
                long time1 = bundle.getLong(q1_2.d_2.e(2), -9223372036854775807L);
                long time2 = bundle.getLong(q1_2.d_2.e(3), -9223372036854775807L);
                long time3 = bundle.getLong(q1_2.d_2.e(4), -9223372036854775807L);
                boolean flag1 = bundle.getBoolean(q1_2.d_2.e(5), false);
                boolean flag2 = bundle.getBoolean(q1_2.d_2.e(6), false);
                Bundle configBundle = bundle.getBundle(q1_2.d_2.e(7));
                r0_2.f_2 config = configBundle != null ? (r0_2.f_2) r0_2.f_2.w.h(configBundle) : null;
                boolean flag3 = bundle.getBoolean(q1_2.d_2.e(8), false);
                long position = bundle.getLong(q1_2.d_2.e(9), 0L);
                long duration = bundle.getLong(q1_2.d_2.e(10), -9223372036854775807L);
                int firstIndex = bundle.getInt(q1_2.d_2.e(11), 0);
                int lastIndex = bundle.getInt(q1_2.d_2.e(12), 0);
                long offset = bundle.getLong(q1_2.d_2.e(13), 0L);
                q1_2.d_2 window = new q1_2.d_2();
                // flag3 is not passed to f. It is written to the field after f returns.
                window.f(q1_2.d_2.I, item, null, time1, time2, time3, flag1, flag2, config, position, duration,
                        firstIndex, lastIndex, offset);
                window.B = flag3;
                return window;
            }
            case 17: {
                // A missing list gives an empty array rather than null. Each element must be a
                // Bundle or the cast throws.
                ArrayList groupBundles = bundle.getParcelableArrayList(k6.a_2.c(1));
                k6.a_2.a_3[] groups;
                if (groupBundles == null) {
                    groups = new k6.a_2.a_3[0];
                } else {
                    groups = new k6.a_2.a_3[groupBundles.size()];
                    for (int i = 0; i < groupBundles.size(); i++) {
                        groups[i] = (k6.a_2.a_3) k6.a_2.a_3.x.h((Bundle) groupBundles.get(i));
                    }
                }
                long position = bundle.getLong(k6.a_2.c(2), 0L);
                long duration = bundle.getLong(k6.a_2.c(3), -9223372036854775807L);
                // There is no explicit default, so a missing count reads as 0.
                int count = bundle.getInt(k6.a_2.c(4));
                return new k6.a_2(null, groups, position, duration, count);
            }
            default: {
                // Both ints default to -1, so a missing key fails the check below. A missing int
                // array throws NullPointerException.
                int i3 = bundle.getInt(d7.f_2.e_2.a(0), -1);
                int[] intArray = bundle.getIntArray(d7.f_2.e_2.a(1));
                int i4 = bundle.getInt(d7.f_2.e_2.a(2), -1);
                g7.a_2.a(i3 >= 0 && i4 >= 0);
                Objects.requireNonNull(intArray);
                return new d7.f_2.e_2(i3, intArray, i4);
            }
        }
    }

    @Override
    public final m5.h_2[] k(Uri uri, Map map) {
        switch (this.variant) {
            case 15: {
                int ignored = m5.l_2.a;
                break;
            }
            default: {
                int ignored = m5.l_2.a;
                break;
            }
        }
        return a();
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                return ((k1.b_2) obj).k();
            case 1:
                return ((k1.f_2) obj).l0();
            case 11:
                return ((s3.e_2) obj).b;
            default: {
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                t4.b_2 ignored = d5.s_2.v;
                // DISTINCT lists a context once, however many events reference it.
                // ValueCodec.variant11 reads columns by index (1 backend_name, 2 priority, 3
                // extras), so this SELECT order must stay in step with it.
                return d5.s_2.R(sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), ValueCodec.variant11);
            }
        }
    }
}
