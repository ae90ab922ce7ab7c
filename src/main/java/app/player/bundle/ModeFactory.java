package app.player.bundle;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.firebase.FirebaseCommonRegistrar;

import h5.a1;
import h5.e1_2;
import h5.h1_2;
import h5.n0_2;
import h5.n1;
import h5.p1_2;
import h5.q1_2;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

/**
 * Same variant-switch pattern. Variants 9, 16, 17, 22 and 23 have no shared instance but may still
 * hit named cases, such as 17 in i() and 22 in h().
 */
public final class ModeFactory implements n.a_2, ng.i_2, xg.b_2.a_2, l3.a_2, d5.s_2.a_2, g7.n_2.a_2, h5.h_2.a_2, g7.f_2, m5.m_2, e6.g_2.a_2, l6.f_2.a_2, qb.f_2.a_2, ib.a_2.a_3, sa.a_2.a_3 {
    public static final ModeFactory variant0 = new ModeFactory(0);
    public static final ModeFactory variant1 = new ModeFactory(1);
    public static final ModeFactory variant2 = new ModeFactory(2);
    public static final ModeFactory variant3 = new ModeFactory(3);
    public static final ModeFactory variant4 = new ModeFactory(4);
    public static final ModeFactory variant5 = new ModeFactory(5);
    public static final ModeFactory variant6 = new ModeFactory(6);
    public static final ModeFactory variant7 = new ModeFactory(7);
    public static final ModeFactory variant8 = new ModeFactory(8);
    public static final ModeFactory variant10 = new ModeFactory(10);
    public static final ModeFactory variant11 = new ModeFactory(11);
    public static final ModeFactory variant12 = new ModeFactory(12);
    public static final ModeFactory variant13 = new ModeFactory(13);
    public static final ModeFactory variant14 = new ModeFactory(14);
    public static final ModeFactory variant15 = new ModeFactory(15);
    public static final ModeFactory variant18 = new ModeFactory(18);
    public static final ModeFactory variant19 = new ModeFactory(19);
    public static final ModeFactory variant20 = new ModeFactory(20);
    public static final ModeFactory variant21 = new ModeFactory(21);
    public static final ModeFactory variant24 = new ModeFactory(24);
    public static final ModeFactory variant25 = new ModeFactory(25);
    public static final ModeFactory variant26 = new ModeFactory(26);
    public static final ModeFactory variant27 = new ModeFactory(27);
    // Selects which of the merged behaviours this shared instance provides.
    public final int variant;

    public ModeFactory(int i2) {
        this.variant = i2;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                return ((k1.b_2) obj).K();
            case 1:
                return ((k1.f_2) obj).t();
            case 7: {
                Calendar calendar = (Calendar) obj;
                int ignored = CalendarView.CLASSIC;
                return calendar;
            }
            case 8: {
                Calendar calendar = (Calendar) obj;
                s3.b_2.c(calendar);
                return new s3.e_2(calendar);
            }
            default: {
                Cursor cursor = (Cursor) obj;
                t4.b_2 ignored = d5.s_2.v;
                // count > 0 tests for rows without moving the cursor.
                return Boolean.valueOf(cursor.getCount() > 0);
            }
        }
    }

    @Override
    public final String g(Object obj) {
        // This does not depend on variant. A null installer name yields "". Otherwise the name
        // goes through FirebaseCommonRegistrar.b.
        Context context = (Context) obj;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
    }

    @Override
    public final h5.h_2 h(Bundle bundle) {
        switch (this.variant) {
            case 13:
                // The int under key 0 must be exactly 0, and a missing key (-1) fails. Key 2 is
                // read only when key 1 is true.
                g7.a_2.a(bundle.getInt(n0_2.a(0), -1) == 0);
                return bundle.getBoolean(n0_2.a(1), false) ? new n0_2(bundle.getBoolean(n0_2.a(2), false)) : new n0_2();
            case 14: {
                ModeFactory ignored = h1_2.q;
                // The key is "0". Types 0 to 3 pick a creator, which receives the whole bundle. A
                // missing key (-1) or any other value throws.
                int type = bundle.getInt(Integer.toString(0, 36), -1);
                h1_2 rating;
                if (type != 0) {
                    if (type != 1) {
                        if (type != 2) {
                            if (type != 3) {
                                throw new IllegalArgumentException(d.a_2.a(31, "Unknown RatingType: ", type));
                            }
                            rating = (h1_2) p1_2.t.h(bundle);
                        } else {
                            rating = (h1_2) n1.t.h(bundle);
                        }
                    } else {
                        rating = (h1_2) a1.s.h(bundle);
                    }
                } else {
                    rating = (h1_2) n0_2.t.h(bundle);
                }
                return rating;
            }
            case 15: {
                int index = bundle.getInt(q1_2.b_2.i(0), 0);
                long duration = bundle.getLong(q1_2.b_2.i(1), -9223372036854775807L);
                long position = bundle.getLong(q1_2.b_2.i(2), 0L);
                boolean flag = bundle.getBoolean(q1_2.b_2.i(3));
                Bundle stateBundle = bundle.getBundle(q1_2.b_2.i(4));
                // A missing state falls back to the shared k6.a_2.w rather than null.
                k6.a_2 state = stateBundle != null ? (k6.a_2) k6.a_2.y.h(stateBundle) : k6.a_2.w;
                q1_2.b_2 period = new q1_2.b_2();
                period.j(null, null, index, duration, position, state, flag);
                return period;
            }
            case 22: {
                d7.f_2.c_2 ignored = d7.f_2.c_2.f0;
                d7.f_2.d_2 builder = new d7.f_2.d_2(bundle);
                return new d7.f_2.c_2(builder);
            }
            default:
                // The three ints default to 0 and the float defaults to 1.0.
                return new h7.r_2(bundle.getInt(h7.r_2.a(0), 0), bundle.getInt(h7.r_2.a(1), 0), bundle.getInt(h7.r_2.a(2), 0), bundle.getFloat(h7.r_2.a(3), 1.0f));
        }
    }

    /**
     * This is used by k instead of a(). Only variants 17 and 18 differ from the default.
     */
    public final m5.h_2[] i() {
        switch (this.variant) {
            case 17:
                return new m5.h_2[]{new t5.e_2(0, null, null, Collections.emptyList())};
            case 18:
                return new m5.h_2[]{new w5.a_2()};
            default:
                return new m5.h_2[]{new w5.c0_2(1, new g7.c0_2(0L), new w5.g_2())};
        }
    }

    @Override
    public final m5.h_2[] k(Uri uri, Map map) {
        // uri and map are ignored, and the result always comes from i().
        switch (this.variant) {
            case 18: {
                int ignored = m5.l_2.a;
                break;
            }
            default: {
                int ignored = m5.l_2.a;
                break;
            }
        }
        return i();
    }

    @Override
    public final void a(Object obj) {
        ((l5.h_2.a_2) obj).c();
    }

    @Override
    public final Object createInstance() {
        switch (this.variant) {
            case 2:
                return new b2.c_2();
            case 3:
                return new ng.g_2();
            case 4:
                return new pd.d_2();
            case 5:
                return new ng.e_2();
            default:
                return new wg.d_2();
        }
    }

    @Override
    public final boolean c(int i2, int i3, int i4, int i5, int i6) {
        ModeFactory ignored = e6.g_2.c;
        return false;
    }

    @Override
    public final void d(ib.b_2 value) {
    }

    @Override
    public final void e(Object obj) {
        switch (this.variant) {
            case 11:
                ((e1_2.c_2) obj).j();
                return;
            default:
                ((e1_2.c_2) obj).i();
                return;
        }
    }

    @Override
    public final Object f(JsonReader jsonReader) throws IOException {
        return sa.a_2.a(jsonReader);
    }
}
