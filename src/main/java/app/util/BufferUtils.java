package app.util;

import java.util.Collection;

/**
 * Null-safe list sizes for the adapters.
 */
public final class BufferUtils {

    private BufferUtils() {
    }

    /**
     * 0 for a null list.
     */
    public static int size(Collection<?> items) {
        return items == null ? 0 : items.size();
    }

    /**
     * Index of the last item, -1 when there is none.
     */
    public static int lastPosition(Collection<?> items) {
        return size(items) - 1;
    }
}
