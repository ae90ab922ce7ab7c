/*
 * Checks three Provider wrappers: one that defers its delegate and caches the value, one that
 * gathers every provider's value into a set, and one that hands a provider to listeners only when
 * it is present.
 */
package core.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ProvidersTest {

    @Test
    public void lazyProviderAsksItsDelegateOnce() {
        AtomicInteger calls = new AtomicInteger();
        // Counting calls shows when the delegate runs: not at construction, once on the first get,
        // and not again afterwards.
        LazyProvider<String> lazy = new LazyProvider<>(() -> "value" + calls.incrementAndGet());

        assertEquals(0, calls.get());
        assertEquals("value1", lazy.get());
        assertEquals("value1", lazy.get());
        assertEquals(1, calls.get());
    }

    @Test
    public void setProviderCollectsEveryProvidersValue() {
        Provider<String> a = () -> "a";
        Provider<String> b = () -> "b";

        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new SetProvider<>(Arrays.asList(a, b)).get());
    }

    @Test
    public void optionalProviderBindsListenersOnlyWhenPresent() {
        List<Provider<String>> bound = new ArrayList<>();
        // The raw Provider cast lets the shared ABSENT instance be passed where a Provider<String>
        // is expected.
        DelegatingProvider<String> absent = new DelegatingProvider<>(p -> { }, (Provider) AbsentProvider.ABSENT);
        absent.addListener(bound::add);

        assertNull(absent.get());
        assertEquals(0, bound.size());

        Provider<String> present = () -> "ready";
        DelegatingProvider<String> available = new DelegatingProvider<>(p -> { }, present);
        // Adding a listener when the provider is present hands the listener that same provider
        // instance at once.
        available.addListener(bound::add);

        assertEquals("ready", available.get());
        assertEquals(1, bound.size());
        assertSame(present, bound.get(0));
    }
}
