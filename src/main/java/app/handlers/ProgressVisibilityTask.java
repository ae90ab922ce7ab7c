/*
 * Holds its flag and activity from construction and reads the activity's binding only when run, so
 * for a false flag the binding must be set by then.
 */
package app.handlers;

import pl.mkonferencja.optometria.databinding.ActivityDetailBinding;
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity;

/**
 * When run with visible false, it fades the add button of the detail screen back in. With visible true,
 * run does nothing.
 */
public final class ProgressVisibilityTask implements Runnable {
    public final boolean visible;
    public final ActivityDetailActivity activity;

    public ProgressVisibilityTask(boolean visible, ActivityDetailActivity activity) {
        this.visible = visible;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean visible = this.visible;
        ActivityDetailActivity activity = this.activity;
        ActivityDetailActivity.Companion companion = ActivityDetailActivity.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        // The binding is read only on this path, so a true flag never throws for an unset binding.
        if (!visible) {
            ActivityDetailBinding binding = activity.binding;
            if (binding != null) {
                animations.Fade.fadeIn(binding.fabAddActivity);
            } else {
                // A false flag with an unset binding throws UninitializedPropertyAccessException.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
