/*
 * Handles two buttons on the user screen, chosen by $r8$classId. Selector 0 turns the Instagram
 * field's text into a link and opens it. Any other selector asks the user to confirm hiding the
 * profile, and hands a UserDataRefreshAction bound to the activity to the dialog.
 */
package app.handlers;

import android.view.View;

import app.binding.FormScreenBinding;
import app.listeners.ActivityUtilsKt;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.UserActivity;
import kotlin.jvm.internal.Intrinsics;

public final class UserHideProfileListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ UserActivity f$0;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String url;
        switch (this.$r8$classId) {
            case 0:
                UserActivity userActivity = this.f$0;
                int i = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(userActivity, "this$0");
                FormScreenBinding formScreenBinding = userActivity.binding;
                // An uninitialized binding throws UninitializedPropertyAccessException instead of
                // returning.
                if (formScreenBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String instagram = formScreenBinding.editTextUserInstagram.getText().toString();
                Intrinsics.checkNotNullExpressionValue(instagram, "binding.editTextUserInstagram.toString()");
                if (!kotlin.text.StringsKt.contains(instagram, "http", false) && !kotlin.text.StringsKt.contains(instagram, "instagram", false)) {
                    url = Intrinsics.stringPlus("https://www.instagram.com/", instagram);
                } else {
                    url = instagram;
                }
                ActivityUtilsKt.openLink(userActivity, url);
                return;
            default:
                UserActivity activity = (UserActivity) this.f$0;
                int j = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Shows no title and uses cancel and hide labels; UserDataRefreshAction is
                // attached to the dialog.
                ActivityUtilsKt.showMessageDialog(activity, null, activity.getString(R.string.dialog_hide_profile), activity.getString(R.string.cancel), activity.getString(R.string.hide), new UserDataRefreshAction(activity));
                return;
        }
    }

    /**
     * The int selects the onClick branch, and both branches act on the given activity.
     */
    public /* synthetic */ UserHideProfileListener(UserActivity userActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = userActivity;
    }
}
