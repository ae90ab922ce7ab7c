// Stand-in for the crash reporter's in-memory key map that R8 merged into app/curve/ComponentFactory
// (its library internals are not published as a usable class). Holds at most maxEntries keys;
// only the members ComponentFactory uses.
package app.store;

import java.util.HashMap;
import java.util.Map;

public final class BoundedStore {

    public final Map<String, String> entries = new HashMap<>();
    public final int maxEntries;

    public BoundedStore(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    /** Trims the text and cuts it to 1024 characters (the crash reporter's key/value limit). */
    public String sanitize(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        return text.length() > 1024 ? text.substring(0, 1024) : text;
    }
}
