/*
 * Shared placeholder button listener whose click only reads ChangePasswordDialog.CLASS_INIT.
 */
package app.dialog;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * Single instance given to ChangePasswordDialog's positive button.
     */
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i1 = ChangePasswordDialog.CLASS_INIT;
    }
}
