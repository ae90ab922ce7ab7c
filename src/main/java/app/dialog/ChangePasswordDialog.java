package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import alerts.AlertDialogBuilder;

import app.handlers.ActionClickListener2;

import pl.mkonferencja.optometria.R;

public class ChangePasswordDialog extends androidx.fragment.app.m_2 {
    public static final int CLASS_INIT;
    public ChangePasswordCallback listener;
    public EditText newPassword;
    public EditText oldPassword;

    static {
        CLASS_INIT = 0;
    }

    public interface ChangePasswordCallback {
    }

    @Override // androidx.fragment.app.m_2
    public final Dialog d() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 0);
        View inflate = View.inflate(getActivity(), R.layout.dialog_change_password, null);
        this.oldPassword = (EditText) inflate.findViewById(R.id.editTextOldPassword);
        this.newPassword = (EditText) inflate.findViewById(R.id.editTextNewPassword);
        builder.setTitle(getString(R.string.password_change));
        builder.setView(inflate);
        // This listener does nothing; onStart attaches an ActionClickListener2 to the button
        // returned by e().
        builder.f(getString(R.string.change), NoOpClickListener.instance);
        builder.d(getString(R.string.cancel), null);
        return builder.create();
    }

    @Override // androidx.fragment.app.m_2
    public final void onStart() {
        super.onStart();
        androidx.appcompat.app.d_2 alertDialog = (androidx.appcompat.app.d_2) this.B;
        if (alertDialog != null) {
            // Attached only after super.onStart(); when the field is null, no handler is attached.
            alertDialog.e().setOnClickListener(new ActionClickListener2(this, alertDialog, 7));
        }
    }
}
