/*
 * Positive-button handler for TextInputDialog that passes the text of the given field to the
 * dialog's onConfirm callback.
 */
package app.dialog;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import app.util.AppUtils;

public final class SubmitTextListener implements DialogInterface.OnClickListener {
    public final TextInputDialog owner;
    public final TextInputEditText editText;

    public SubmitTextListener(TextInputDialog textInputDialog, TextInputEditText textInputEditText) {
        owner = textInputDialog;
        editText = textInputEditText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        TextInputDialog textInputDialog = owner;
        TextInputEditText textInputEditText = editText;
        TextInputDialog.Companion companion = TextInputDialog.Companion;
        // The text is read at click time, after any edits, and goes through
        // AppUtils.getTextOrEmpty before onConfirm receives it.
        textInputDialog.onConfirm.invoke(AppUtils.getTextOrEmpty(textInputEditText));
    }
}
