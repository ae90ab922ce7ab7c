/*
 * Enables the login screen's sign-in button while the watched compound button is checked and
 * disables it when unchecked, so sign-in is possible only with the box ticked.
 */
package app.handlers;

import android.widget.CompoundButton;

import pl.mkonferencja.optometria.databinding.ActivityLoginBinding;
import pl.elnobex.mkonferencja.activities.LoginActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;

    public CheckChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LoginActivity activity = this.activity;
        LoginActivity.Companion companion = LoginActivity.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        ActivityLoginBinding binding = activity.binding;
        // An unset binding throws UninitializedPropertyAccessException instead of ignoring the
        // change.
        if (binding != null) {
            binding.buttonSignIn.setEnabled(isChecked);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
