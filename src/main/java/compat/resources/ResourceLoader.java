/*
 * Loads colour state lists through a cache keyed by Resources and Theme and then by resource id,
 * with each entry stored alongside the configuration it was made under. A lookup under the cache
 * lock returns a stored list only while the configuration still matches. Otherwise the resource is
 * resolved: values that are not plain colours are inflated from XML and cached, while plain
 * colours and failed inflations fall back to the framework. Drawables are loaded by delegation.
 */
package compat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.m0_2;

import f0.b_2;
import f0.f_2;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ResourceLoader {
    public static ColorStateList loadColorStateList(Context context, int resId)
    {
        Object lock = d0.a_2.a;
        final Resources res = context.getResources();
        final Resources.Theme theme = context.getTheme();
        ThreadLocal<TypedValue> typedValueHolder = f_2.a;
        f_2.c_2 key = new f_2.c_2(res, theme);
        Object cacheLock = f_2.c;
        ColorStateList inflated = null;
        ColorStateList value = null;

        // Cached lists are only reused while the configuration is unchanged
        synchronized (cacheLock) {
            SparseArray<f_2.b_2> entries = f_2.b.get(key);
            if (entries != null && entries.size() > 0) {
                f_2.b_2 entry = entries.get(resId);
                if (entry != null) {
                    // A stale entry is dropped so that the later append stores a fresh one for
                    // this id.
                    if (entry.b.equals(res.getConfiguration())) {
                        value = entry.a;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }

        if (value == null) {
            ThreadLocal<TypedValue> typedValues = f_2.a;
            // One TypedValue is reused per thread, avoiding an allocation on each call.
            TypedValue tv = typedValues.get();
            if (tv == null) {
                tv = new TypedValue();
                typedValues.set(tv);
            }
            // With resolveRefs set to true, a reference to another resource is followed, so type
            // describes the final value.
            res.getValue(resId, tv, true);
            int type = tv.type;
            // Plain colour values are left to the framework; anything else is inflated as XML
            if (!(type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT)) {
                final XmlResourceParser parser = res.getXml(resId);
                // Any exception while parsing is logged and leaves inflated null, which routes the
                // call to the framework branches below.
                try {
                    inflated = b_2.a(res, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }
            if (inflated != null) {
                synchronized (f_2.c) {
                    WeakHashMap<f_2.c_2, SparseArray<f_2.b_2>> cache = f_2.b;
                    SparseArray<f_2.b_2> entries = cache.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        cache.put(key, entries);
                    }
                    // Stored with the configuration read at store time, which the next lookup
                    // compares against.
                    entries.append(resId, new f_2.b_2(inflated, key.a.getConfiguration()));
                    value = inflated;
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                value = f_2.a_2.a(res, resId, theme);
            } else {
                value = res.getColorStateList(resId);
            }
        }
        return value;
    }

    /**
     * Passes the context and id unchanged to the object returned by m0_2.d().
     */
    public static Drawable loadDrawable(Context ctx, int resId) {
        return m0_2.d().f(ctx, resId);

    }
}
