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
     * The list position of the last item when one header row (the wall entry above its comments)
     * comes first: size(items), so 0, the header itself, when there is no item. A scroller aimed
     * here always has a valid target.
     */
    public static int lastPosition(Collection<?> items) {
        return size(items);
    }
}
