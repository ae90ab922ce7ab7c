/*
 * Opens a social profile link typed into the user form. Kind 0 reads phoneField and any other kind
 * reads cityField. Text that already looks like a link is opened as given; anything else is
 * treated as a handle and appended to that service's profile base address.
 */
package app.handlers;

import android.view.View;

import app.binding.FormScreenBinding;
import app.listeners.ActivityUtilsKt;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import pl.elnobex.mkonferencja.activities.UserActivity;

public final class ProfileLinkClickListener implements View.OnClickListener {
    public final int kind;
    public final UserActivity activity;

    /**
     * The kind passed here decides which form field and which base address onClick uses.
     */
    public ProfileLinkClickListener(UserActivity userActivity, int i) {
        this.kind = i;
        this.activity = userActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        switch (this.kind) {
            case 0: {
                UserActivity userActivity = this.activity;
                int state = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(userActivity, "this$0");
                FormScreenBinding formScreenBinding = userActivity.binding;
                String bindingName = "binding";
                if (formScreenBinding != null) {
                    String link = AppUtils.getTextOrEmpty(formScreenBinding.phoneField);
                    // The test is case-sensitive. "jan" is opened as the base address plus "jan",
                    // text containing "http" is opened as typed, and an empty field opens the bare
                    // base address.
                    if (!kotlin.text.StringsKt.contains(link, "http", false)) {
                        i = 1;
                    }
                    if (i != 0) {
                        link = Intrinsics.stringPlus("https://www.endomondo.com/profile/", link);
                    }
                    ActivityUtilsKt.openLink(userActivity, link);
                    return;
                }
                // Reached only when the activity's binding is null. This call always throws, so
                // the throw null after it never runs.
                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                throw null;
            }
            default: {
                UserActivity userActivity = this.activity;
                int state = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(userActivity, "this$0");
                FormScreenBinding formScreenBinding = userActivity.binding;
                if (formScreenBinding != null) {
                    String link = AppUtils.getTextOrEmpty(formScreenBinding.cityField);
                    // Any of these four fragments marks a complete link: "fb.me/jan" opens
                    // unchanged, while "jan.k" gets the base address prepended.
                    if (!(kotlin.text.StringsKt.contains(link, "http", false) || kotlin.text.StringsKt.contains(link, "facebook", false) || kotlin.text.StringsKt.contains(link, "fb.me", false) || kotlin.text.StringsKt.contains(link, "fb.com", false))) {
                        i = 1;
                    }
                    if (i != 0) {
                        link = Intrinsics.stringPlus("https://www.facebook.com/", link);
                    }
                    ActivityUtilsKt.openLink(userActivity, link);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
