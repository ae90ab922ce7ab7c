/*
 * Lets UserActivity bind its avatar and logout buttons to one listener type, picked by the int
 * passed to the constructor. Neither branch changes the activity's state itself: the avatar picker
 * opens its chooser, and the logout branch only shows a dialog that carries a LogoutAction2 bound
 * to the activity.
 */
package app.handlers;

import android.view.View;

import app.listeners.ActivityUtilsKt;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.UserActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handler for UserActivity. $r8$classId 0 calls avatarPicker.showChooser(); any other value asks for logout
 * confirmation.
 */
public final class UserLogoutListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ UserActivity f$0;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                UserActivity userActivity = this.f$0;
                int i = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(userActivity, "this$0");
                // avatarPicker belongs to the activity, and any image chosen there is handled by
                // the picker's code.
                userActivity.avatarPicker.showChooser();
                return;
            default:
                UserActivity activity = (UserActivity) this.f$0;
                int j = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Shows no title and uses cancel and logout labels; LogoutAction2 is attached to
                // the dialog.
                ActivityUtilsKt.showMessageDialog(activity, null, activity.getString(R.string.dialog_logout), activity.getString(R.string.cancel), activity.getString(R.string.logout), new LogoutAction2(activity));
                return;
        }
    }

    /**
     * The int selects the onClick branch, and both branches act on the given activity.
     */
    public /* synthetic */ UserLogoutListener(UserActivity userActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = userActivity;
    }
}
