/*
 * Click listener for the splash screen whose mode picks the action. Mode 0 shows a message dialog
 * with the events code info text and an OK label. Any other mode starts the QR activity through
 * the activity's result launcher, so its result comes back to whatever callback registered that
 * launcher.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.QRActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import support.Checks;
import app.listeners.ActivityUtilsKt;

public final class SplashClickListener implements View.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SplashActivity activity = this.activity;
                SplashActivity.Companion splashCompanion = SplashActivity.Companion;
                Checks.checkParameter(activity, "this$0");
                // Only the message and the last argument carry text; the other two arguments are
                // null.
                ActivityUtilsKt.showMessageDialog(activity, null, activity.getString(R.string.mk_events_code_info), null, activity.getString(R.string.ok));
                return;
            }
            default: {
                SplashActivity activity2 = this.activity;
                SplashActivity.Companion splashCompanion2 = SplashActivity.Companion;
                Checks.checkParameter(activity2, "this$0");
                ActivityResultLauncher<Intent> launcher = activity2.resultLauncher;
                // When the activity has no launcher set, the click does nothing and the QR screen
                // is not opened.
                if (launcher != null) {
                    launcher.launch(new Intent(activity2, QRActivity.class), null);
                }
                return;
            }
        }
    }
}
