package app.player.bundle;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.util.Base64;
import android.util.JsonReader;

import fa.p0_2;

import h5.b1_2;
import h5.r0_2;
import h5.r1_2;
import h5.s0_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.elnobex.mkonferencja.admin.AdminPushActivity;

/**
 * Same variant-switch pattern as ArgumentFactory. Variants 0, 15 and 16 have cases but no shared
 * instance, so they run only through the public constructor.
 */
public final class ValueCodec implements n.a_2, ng.i_2, xg.b_2.a_2, e3.b_2, l3.a_2, d5.s_2.a_2, h5.h_2.a_2, m5.m_2, sa.a_2.a_3, t4.e_2, jh.r_2 {
    public static final ValueCodec variant1 = new ValueCodec(1);
    public static final ValueCodec variant2 = new ValueCodec(2);
    public static final ValueCodec variant3 = new ValueCodec(3);
    public static final ValueCodec variant4 = new ValueCodec(4);
    public static final ValueCodec variant5 = new ValueCodec(5);
    public static final ValueCodec variant6 = new ValueCodec(6);
    public static final ValueCodec variant7 = new ValueCodec(7);
    public static final ValueCodec variant8 = new ValueCodec(8);
    public static final ValueCodec variant9 = new ValueCodec(9);
    public static final ValueCodec variant10 = new ValueCodec(10);
    public static final ValueCodec variant11 = new ValueCodec(11);
    public static final ValueCodec variant12 = new ValueCodec(12);
    public static final ValueCodec variant13 = new ValueCodec(13);
    public static final ValueCodec variant14 = new ValueCodec(14);
    public static final ValueCodec variant17 = new ValueCodec(17);
    public static final ValueCodec variant18 = new ValueCodec(18);
    public static final ValueCodec variant19 = new ValueCodec(19);
    public static final ValueCodec variant20 = new ValueCodec(20);
    public static final ValueCodec variant21 = new ValueCodec(21);
    public static final ValueCodec variant22 = new ValueCodec(22);
    public static final ValueCodec variant23 = new ValueCodec(23);
    public static final ValueCodec variant24 = new ValueCodec(24);
    // Selects which of the merged behaviours this shared instance provides.
    public final int variant;

    public ValueCodec(int i2) {
        this.variant = i2;
    }

    /**
     * Variants 16 and 17 have their own element. A fresh array is built on every call.
     */
    public final m5.h_2[] a() {
        switch (this.variant) {
            case 16:
                return new m5.h_2[]{new r5.d_2(0)};
            case 17:
                return new m5.h_2[]{new w5.e_2(0)};
            default:
                return new m5.h_2[]{new x5.a_2()};
        }
    }

    @Override
    public final e3.a_2 b() {
        return new u2.a_2();
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                return null;
            case 10: {
                Calendar calendar = (Calendar) obj;
                // The Calendar passed in is handed to s3.b_2.c, and that same object is returned.
                s3.b_2.c(calendar);
                return calendar;
            }
            case 11: {
                // Columns are read by position, matching the SELECT in ArgumentFactory. Column 0
                // (_id) is skipped. The loop reads from the cursor's current position to the end
                // and does not close the cursor.
                Cursor cursor = (Cursor) obj;
                t4.b_2 ignored = d5.s_2.v;
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    w4.q.a_2 builder = w4.q.a();
                    builder.a(cursor.getString(1));
                    t4.d_2 priority = g5.a_2.b(cursor.getInt(2));
                    w4.i_2.a_2 contextBuilder = (w4.i_2.a_2) builder;
                    contextBuilder.c = priority;
                    String string = cursor.getString(3);
                    // Null extras stay null. Otherwise they are decoded with Base64 flags 0
                    // (DEFAULT).
                    contextBuilder.b = string == null ? null : Base64.decode(string, 0);
                    arrayList.add(contextBuilder.b());
                }
                return arrayList;
            }
            case 12:
                // This advances the cursor by one row and reports whether a row was there.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            default:
                // The string from va.a_2.b.h is returned as UTF-8 bytes.
                return va.a_2.b.h((ra.a0_2) obj).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public final Object createInstance() {
        // Variants 3 and 4 both yield ng.g_2.
        switch (this.variant) {
            case 1:
                return new b2.c_2.a_2();
            case 2:
                return new ig.a_2<>();
            case 3:
                return new ng.g_2();
            case 4:
                return new ng.g_2();
            case 5:
                return new p2.d_2.a_2();
            case 6:
                return new qd.b_2();
            default:
                return new q6.h_2();
        }
    }

    @Override
    public final h5.h_2 h(Bundle bundle) {
        switch (this.variant) {
            case 13: {
                // A missing string becomes "". A missing sub-bundle falls back to the shared
                // static default of its type rather than null.
                String string = bundle.getString(r0_2.d(0), "");
                Objects.requireNonNull(string);
                Bundle configBundle = bundle.getBundle(r0_2.d(1));
                r0_2.f_2 config = configBundle == null ? r0_2.f_2.v : (r0_2.f_2) r0_2.f_2.w.h(configBundle);
                Bundle detailsBundle = bundle.getBundle(r0_2.d(2));
                s0_2 details = detailsBundle == null ? s0_2.X : (s0_2) s0_2.Y.h(detailsBundle);
                Bundle extraBundle = bundle.getBundle(r0_2.d(3));
                // This is decoded through r0_2.c_2's creator but stored as r0_2.d_2.
                r0_2.d_2 extra = extraBundle == null ? r0_2.d_2.w : (r0_2.d_2) r0_2.c_2.v.h(extraBundle);
                return new r0_2(string, extra, config, details);
            }
            case 14:
                return new b1_2(bundle);
            case 15: {
                r1_2 defaultInstance = r1_2.r;
                x1.b_2 creator = r1_2.a_2.u;
                // Integer.toString(0, 36) is "0".
                ArrayList groupBundles = bundle.getParcelableArrayList(Integer.toString(0, 36));
                fa.w_2.b_2 listDefault = fa.w_2.r;
                List groups = g7.b_2.b(creator, groupBundles, p0_2.u);
                return new r1_2(groups);
            }
            case 19: {
                // Missing arrays become empty arrays, never null. count defaults to -1, while
                // time, offset and flag default to 0 and false.
                long time = bundle.getLong(k6.a_2.a_3.d(0));
                int count = bundle.getInt(k6.a_2.a_3.d(1), -1);
                ArrayList uriList = bundle.getParcelableArrayList(k6.a_2.a_3.d(2));
                int[] states = bundle.getIntArray(k6.a_2.a_3.d(3));
                long[] durations = bundle.getLongArray(k6.a_2.a_3.d(4));
                long offset = bundle.getLong(k6.a_2.a_3.d(5));
                boolean flag = bundle.getBoolean(k6.a_2.a_3.d(6));
                return new k6.a_2.a_3(time, count, states == null ? new int[0] : states,
                        uriList == null ? new Uri[0] : (Uri[]) uriList.toArray(new Uri[0]),
                        durations == null ? new long[0] : durations, offset, flag);
            }
            default: {
                // Absent numeric fields use -3.4028235E38F (-Float.MAX_VALUE) or Integer.MIN_VALUE
                // as unset markers.
                CharSequence text = bundle.getCharSequence(t6.a_2.c(0));
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(t6.a_2.c(1));
                Layout.Alignment secondAlignment = (Layout.Alignment) bundle.getSerializable(t6.a_2.c(2));
                Bitmap bitmap = (Bitmap) bundle.getParcelable(t6.a_2.c(3));
                float lineValue;
                int lineType;
                // Line value and type are taken only as a pair. If either key is missing, both are
                // left unset.
                if (bundle.containsKey(t6.a_2.c(4)) && bundle.containsKey(t6.a_2.c(5))) {
                    lineValue = bundle.getFloat(t6.a_2.c(4));
                    lineType = bundle.getInt(t6.a_2.c(5));
                } else {
                    lineValue = -3.4028235E38F;
                    lineType = Integer.MIN_VALUE;
                }
                int lineAnchor = bundle.containsKey(t6.a_2.c(6)) ? bundle.getInt(t6.a_2.c(6)) : Integer.MIN_VALUE;
                float positionValue = bundle.containsKey(t6.a_2.c(7)) ? bundle.getFloat(t6.a_2.c(7)) : -3.4028235E38F;
                int positionAnchor = bundle.containsKey(t6.a_2.c(8)) ? bundle.getInt(t6.a_2.c(8)) : Integer.MIN_VALUE;
                float sizeValue;
                int sizeType;
                // Size keys are read in the order 10 then 9, and the constructor takes sizeType
                // before sizeValue. Keep these orders aligned.
                if (bundle.containsKey(t6.a_2.c(10)) && bundle.containsKey(t6.a_2.c(9))) {
                    sizeValue = bundle.getFloat(t6.a_2.c(10));
                    sizeType = bundle.getInt(t6.a_2.c(9));
                } else {
                    sizeType = Integer.MIN_VALUE;
                    sizeValue = -3.4028235E38F;
                }
                float width = bundle.containsKey(t6.a_2.c(11)) ? bundle.getFloat(t6.a_2.c(11)) : -3.4028235E38F;
                float height = bundle.containsKey(t6.a_2.c(12)) ? bundle.getFloat(t6.a_2.c(12)) : -3.4028235E38F;
                boolean colorSet = true;
                int color;
                // Without a stored color, -16777216 (0xFF000000) is used and colorEnabled is
                // forced to false, even when key 14 is true.
                if (bundle.containsKey(t6.a_2.c(13))) {
                    color = bundle.getInt(t6.a_2.c(13));
                } else {
                    colorSet = false;
                    color = -16777216;
                }
                boolean colorEnabled = bundle.getBoolean(t6.a_2.c(14), false) && colorSet;
                int verticalType = bundle.containsKey(t6.a_2.c(15)) ? bundle.getInt(t6.a_2.c(15)) : Integer.MIN_VALUE;
                // Shear defaults to 0, not to the unset marker.
                float shear = bundle.containsKey(t6.a_2.c(16)) ? bundle.getFloat(t6.a_2.c(16)) : 0.0F;
                return new t6.a_2(text, alignment, secondAlignment, bitmap, lineValue, lineType, lineAnchor,
                        positionValue, positionAnchor, sizeType, sizeValue, width, height, colorEnabled, color,
                        verticalType, shear);
            }
        }
    }

    @Override
    public final m5.h_2[] k(Uri uri, Map map) {
        switch (this.variant) {
            case 17: {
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
    public final Object f(JsonReader jsonReader) throws IOException {
        db.d_2 ignored = sa.a_2.a;
        ra.f_2.a_2 builder = new ra.f_2.a_2();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            if (nextName.equals("filename")) {
                builder.c(jsonReader.nextString());
            } else if (!nextName.equals("contents")) {
                jsonReader.skipValue();
            } else {
                builder.b(Base64.decode(jsonReader.nextString(), 2));
            }
        }
        jsonReader.endObject();
        return builder.a();
    }

    @Override
    public final void d() {
        int ignored = AdminPushActivity.REQUEST_NONE;
    }
}
