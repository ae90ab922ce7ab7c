/*
 * Asks for the old password and a new one in an AlertDialog whose change button does not close it
 * automatically. onCreateDialog builds the view and keeps both fields. onStart waits until the
 * buttons exist, then sends change taps to ActionClickListener2 with this fragment, the dialog and
 * code 7.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.handlers.ActionClickListener2;

import pl.mkonferencja.optometria.R;

public class ChangePasswordDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Always 0; NoOpClickListener reads it.
     */
    public static final int CLASS_INIT;
    public ChangePasswordCallback listener;
    public EditText newPassword;
    public EditText oldPassword;

    static {
        CLASS_INIT = 0;
    }

    public interface ChangePasswordCallback {
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        View inflate = View.inflate(getActivity(), R.layout.dialog_change_password, null);
        this.oldPassword = (EditText) inflate.findViewById(R.id.editTextOldPassword);
        this.newPassword = (EditText) inflate.findViewById(R.id.editTextNewPassword);
        builder.setTitle(getString(R.string.password_change));
        builder.setView(inflate);
        // A listener is needed here so that the positive button is created; onStart then replaces
        // what a tap on it does.
        builder.setPositiveButton(getString(R.string.change), NoOpClickListener.instance);
        builder.setNegativeButton(getString(R.string.cancel), null);
        return builder.create();
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onStart() {
        super.onStart();
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            // Setting the button's own View click listener bypasses AlertDialog's
            // dismiss-after-click, so a tap leaves the dialog open unless the handler closes it.
            alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener2(this, alertDialog, 7));
        }
    }
}
