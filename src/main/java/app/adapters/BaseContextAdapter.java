/*
 * Base for list adapters that keeps the Context given at construction and looks up the current
 * conference configuration from the application singleton on each call.
 */
package app.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Objects;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public abstract class BaseContextAdapter extends BaseAdapter {
    public final Context context;

    public BaseContextAdapter(Context context) {
        this.context = context;
    }

    public final ConferenceConfig getManager() {
        Objects.requireNonNull(MKApp.Companion);
        MKApp app = MKApp.instance;
        kotlin.jvm.internal.Intrinsics.checkNotNull(app);
        ConferenceConfig manager = app.getCurrentConferenceState();
        // When no state is set, each call builds a fresh ConferenceConfig from this context, so
        // nothing is cached.
        return manager == null ? new ConferenceConfig(this.context, null) : manager;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
