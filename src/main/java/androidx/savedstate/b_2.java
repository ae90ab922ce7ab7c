/*
 * Restores a saved-state holder (the object in field b) from a Bundle and writes it back into a
 * Bundle, both under one fixed key, for the owner in field a. Restore is allowed once, only while
 * the owner's lifecycle is still INITIALIZED, and it adds two lifecycle observers. Save merges the
 * restored bundle with a fresh bundle from each registered entry.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.f_2;
import androidx.lifecycle.m_2;

import collection.IterableMap;

import java.util.Map;
import java.util.Objects;

public final class b_2 {
    public final c_2 a;
    public final a_2 b;

    public b_2(c_2 owner) {
        this.a = owner;
        this.b = new a_2();
    }

    public final void a(Bundle bundle) {
        f_2 lifecycle = this.a.getLifecycle();
        // Any lifecycle state past INITIALIZED reaches the throw at the end of the method.
        if (((m_2)lifecycle).c == f_2.c_2.INITIALIZED) {
            lifecycle.a(new Recreator(this.a));
            a_2 registry = this.b;
            // The flag set just before return makes a second restore on the same holder throw
            // here.
            if (registry.c) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            // A null bundle, as on a first start, leaves field b with whatever it already held.
            if (bundle != null) {
                registry.b = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
            lifecycle.a(new SavedStateRegistry$1(registry));
            registry.c = true;
            return;
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    public final void b(Bundle bundle) {
        a_2 registry = this.b;
        Objects.requireNonNull(registry);
        Bundle components = new Bundle();
        Bundle restored = registry.b;
        // Restored entries go in first, so an entry with the same key overwrites them, while
        // restored keys with no entry carry over to the next save.
        if (restored != null) {
            components.putAll(restored);
        }
        IterableMap.EntryIterator iterator = registry.a.entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((a_2.b_2) entry.getValue()).a());
        }
        // This is the same key that a() reads back.
        bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
