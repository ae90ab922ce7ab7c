/*
 * Holds one int and uses it two ways: apply sets it as a SqlDatabase's version, and invoke passes
 * it to a listener's onValueChanged.
 */
package app.player.bundle;

import functions.Function;
import listeners.ListenerList;
import playback.ChangeStatusCallback;
import sql.SqlDatabase;

public final class ProductCategory implements Function, ListenerList.Event {
    public final int index;

    public ProductCategory(final int index) {
        this.index = index;
    }

    @Override
    public final Object apply(final Object database) {
        ((SqlDatabase) database).setVersion(index);
        // Returns null, so apply is used only for its side effect.
        return null;
    }

    @Override
    public final void invoke(final Object o) {
        final ChangeStatusCallback.Listener listener = (ChangeStatusCallback.Listener) o;
        listener.onValueChanged(index);
    }
}
