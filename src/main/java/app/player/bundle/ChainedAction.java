/*
 * Listener that forwards each onBind call to first and then second, casting both to
 * Binder2.Listener at call time; kind is stored but not read here.
 */
package app.player.bundle;

import callbacks.Binder2;

import com.google.firebase.inject.Provider;

public final class ChainedAction
        implements Binder2.Listener {

    public final int kind;
    public final Object first;
    public final Object second;

    public ChainedAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onBind(Provider result) {
        ((Binder2.Listener) first).onBind(result);
        ((Binder2.Listener) second).onBind(result);
    }
}
