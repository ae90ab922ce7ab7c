/*
 * Button handler for ForcePasswordChangeDialog that hides the soft keyboard from the dialog's
 * rootView and then runs its onLogout callback.
 */
package app.dialog;

import android.content.DialogInterface;

import util.KeyboardUtils;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ForcePasswordChangeDialog owner;

    public ConfirmClickListener(ForcePasswordChangeDialog forcePasswordChangeDialog) {
        owner = forcePasswordChangeDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ForcePasswordChangeDialog forcePasswordChangeDialog = owner;
        ForcePasswordChangeDialog.Companion companion = ForcePasswordChangeDialog.Companion;
        // The keyboard is hidden before onLogout runs; onLogout is invoked on every tap, so it
        // must be set.
        KeyboardUtils.hideKeyboard(forcePasswordChangeDialog, forcePasswordChangeDialog.rootView);
        forcePasswordChangeDialog.onLogout.invoke();
    }
}
