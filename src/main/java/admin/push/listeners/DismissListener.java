/*
 * Handles a dialog button click with two shared instances: kind 0 cancels the clicked dialog, and
 * any other kind, as used by noopInstance, returns without acting.
 */
package admin.push.listeners;

import android.content.DialogInterface;

import app.dialog.ConstantsHolder;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener cancelInstance = new DismissListener(0);
    public static final DismissListener noopInstance = new DismissListener(1);
    public final int kind;

    public DismissListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                int i2 = AdminPushActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                // cancel() rather than dismiss() also fires any cancel listener attached to the
                // dialog.
                dialogInterface.cancel();
                return;
            default:
                int i3 = ConstantsHolder.REQUEST_NONE;
                return;
        }
    }
}
