// Stand-in for the maps host: Google Play services draws the maps of the served maps library, and it can't run
// here, so a SupportMapFragment never reports its map ready. This gives what only the host gives, a ready
// GoogleMap: the library's own GoogleMap class on a map delegate that keeps what the app puts on it (markers
// with their options and tags, camera moves, the click listeners) and draws nothing. The camera and icon
// factories the library fills from the host are filled with plain values. A screen's onMapReady runs on it,
// and a caller (the host's part) can read the markers and tap one.
package maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class StandInMap {
    /** A marker the app added: its options and the tag the app set on it. */
    public static final class Pin {
        public final MarkerOptions options;
        public Object tag;
        final Object delegate;

        Pin(MarkerOptions options, Object delegate) {
            this.options = options;
            this.delegate = delegate;
        }

        public LatLng position() {
            return options.getPosition();
        }
    }

    public final GoogleMap map;
    public final List<Pin> pins = new ArrayList<>();
    public int cameraMoves;
    private Object markerClickListener;

    private StandInMap() {
        map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, (self, method, args) -> {
            switch (method.getName()) {
                case "addMarker":
                    return addPin((MarkerOptions) args[0], method.getReturnType());
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    cameraMoves++;
                    return null;
                case "setOnMarkerClickListener":
                    markerClickListener = args[0];
                    return null;
                default:
                    return plain(method);
            }
        }));
    }

    private static StandInMap last;

    /** A new map, ready at once. */
    public static StandInMap ready() {
        fillFactory(CameraUpdateFactory.class);
        fillFactory(BitmapDescriptorFactory.class);
        return last = new StandInMap();
    }

    /** The map made last. */
    public static StandInMap last() {
        return last;
    }

    /** The pin whose tag is the given object, or null. */
    public Pin pinTagged(Object tag) {
        for (Pin pin : pins) if (pin.tag == tag) return pin;
        return null;
    }

    /** Taps a pin: the app's marker click listener gets its marker; returns what the listener answered. */
    public boolean tap(Pin pin) {
        if (markerClickListener == null) return false;
        for (Method m : markerClickListener.getClass().getMethods())
            if (m.getParameterCount() == 1 && m.getReturnType() == boolean.class && !m.getParameterTypes()[0].isPrimitive()
                    && m.getParameterTypes()[0] != Object.class && m.getParameterTypes()[0].isInstance(pin.delegate)) {
                try {
                    m.setAccessible(true);
                    return (Boolean) m.invoke(markerClickListener, pin.delegate);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        return false;
    }

    private Object addPin(MarkerOptions options, Class<?> delegateType) {
        Pin[] pin = new Pin[1];
        Object delegate = proxy(delegateType, (self, method, args) -> {
            Class<?>[] params = method.getParameterTypes();
            // The marker's tag comes and goes wrapped; the marker delegate's other calls are kept to plain answers.
            if (params.length == 1 && params[0] == IObjectWrapper.class && method.getReturnType() == void.class) {
                pin[0].tag = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return null;
            }
            if (params.length == 0 && method.getReturnType() == IObjectWrapper.class) return ObjectWrapper.wrap(pin[0].tag);
            if (params.length == 0 && method.getReturnType() == LatLng.class) return options.getPosition();
            if (params.length == 1 && method.getReturnType() == boolean.class) return self == args[0];
            if (params.length == 0 && method.getReturnType() == int.class) return System.identityHashCode(self);
            return plain(method);
        });
        pin[0] = new Pin(options, delegate);
        pins.add(pin[0]);
        return delegate;
    }

    /** The library fills each factory from the host through its one static method taking the host's delegate. */
    private static void fillFactory(Class<?> factory) {
        for (Method m : factory.getMethods())
            if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface()
                    && m.getReturnType() == void.class) {
                try {
                    m.invoke(null, proxy(m.getParameterTypes()[0], (self, method, args) ->
                            method.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(method.getName()) : plain(method)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
    }

    private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
        return Proxy.newProxyInstance(StandInMap.class.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return self == args[0];
                    case "hashCode":
                        return System.identityHashCode(self);
                    default:
                        return type.getName() + " stand-in";
                }
            }
            return handler.invoke(self, method, args);
        });
    }

    /** The plain answer of a call the stand-in draws nothing for: nothing, zero, false, or a delegate that does nothing. */
    private static Object plain(Method method) {
        Class<?> type = method.getReturnType();
        if (type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type.isInterface() && type != IObjectWrapper.class && !type.getName().equals("android.os.IBinder"))
            return proxy(type, (self, m, args) -> plain(m));
        return null;
    }
}
