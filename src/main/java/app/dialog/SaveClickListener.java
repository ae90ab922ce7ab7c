/*
 * Save-button handler for FormDialog. It reads the name, surname, company and email fields from
 * the dialog's view binding. It passes them in that order to the dialog's FormListener.onSubmit.
 */
package app.dialog;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import app.util.AppUtils;

import pl.mkonferencja.optometria.databinding.DialogFormBinding;

import forms.FormListener;

public final class SaveClickListener implements DialogInterface.OnClickListener {
    public final FormDialog owner;

    public SaveClickListener(FormDialog formDialog) {
        owner = formDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FormDialog formDialog = owner;
        FormDialog.Companion companion = FormDialog.Companion;
        // Read at click time, so it must be set before save is tapped.
        FormListener listener = formDialog.listener;
        DialogFormBinding binding = formDialog.binding;
        // Without a binding, null is passed to AppUtils.getTextOrEmpty in place of each field.
        String textOrEmpty = AppUtils.getTextOrEmpty(binding == null ? null : (TextInputEditText) binding.nameInput);
        DialogFormBinding binding2 = formDialog.binding;
        String textOrEmpty2 = AppUtils.getTextOrEmpty(binding2 == null ? null : (TextInputEditText) binding2.surnameInput);
        DialogFormBinding binding3 = formDialog.binding;
        String textOrEmpty3 = AppUtils.getTextOrEmpty(binding3 == null ? null : (TextInputEditText) binding3.companyInput);
        DialogFormBinding binding4 = formDialog.binding;
        // The argument order must match onSubmit's parameters: name, surname, company, email.
        listener.onSubmit(textOrEmpty, textOrEmpty2, textOrEmpty3, AppUtils.getTextOrEmpty(binding4 != null ? (TextInputEditText) binding4.emailInput : null));
    }
}
