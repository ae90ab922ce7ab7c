package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.handlers.MultiActionClickListener;

import pl.mkonferencja.optometria.R;

/**
 * Sets a new password with the reset code the user received. The entered values are checked and
 * sent by the positive button's MultiActionClickListener (case 5), which then hands them to
 * listener.
 */
public class ConstantsHolder extends androidx.fragment.app.DialogFragment {
    public static final int REQUEST_NONE = 0;
    public Listener listener;
    public String message;
    public EditText newPassword;
    public EditText confirmPassword;
    public EditText resetCode;

    public interface Listener {
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        View inflate = View.inflate(getActivity(), R.layout.dialog_reset_password, null);
        this.resetCode = (EditText) inflate.findViewById(R.id.editTextResetCode);
        this.newPassword = (EditText) inflate.findViewById(R.id.editTextNewPassword);
        this.confirmPassword = (EditText) inflate.findViewById(R.id.editTextPassword2);
        builder.setTitle(getString(R.string.password_change));
        builder.setMessage(this.message);
        builder.setView(inflate);
        // onStart replaces the button's click handling, so a failed check keeps the dialog open.
        builder.setPositiveButton(getString(R.string.change), NoOpClickListener.instance);
        builder.setNegativeButton(getString(R.string.cancel), null);
        return builder.create();
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onStart() {
        super.onStart();
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener(this, alertDialog, 5));
        }
    }
}
