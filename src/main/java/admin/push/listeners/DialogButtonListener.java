/*
 * Handles a dialog button click according to an integer kind, with one shared instance for each of
 * kinds 0, 1 and 2. Kind 0 cancels the dialog that was clicked; kinds 1 and 2 only read a
 * companion object and take no further action.
 */
package admin.push.listeners;

import android.content.DialogInterface;

import app.dialog.ForcePasswordChangeDialog;
import app.fragments.AgendaFragment;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Use these shared instances; any kind other than 0 or 1 takes the default branch, the same as
     * 2.
     */
    public static final DialogButtonListener cancelInstance = new DialogButtonListener(0);
    public static final DialogButtonListener infoInstance = new DialogButtonListener(2);
    public static final DialogButtonListener selectInstance = new DialogButtonListener(1);
    public final int kind;

    public DialogButtonListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int value) {
        switch (this.kind) {
            case 0:
                int i1 = AdminPushActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                dialogInterface.cancel();
                return;
            case 1:
                ForcePasswordChangeDialog.Companion companion = ForcePasswordChangeDialog.Companion;
                return;
            default:
                AgendaFragment.Companion agendaFragmentFactory = AgendaFragment.Companion;
                return;
        }
    }
}
