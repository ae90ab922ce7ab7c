/*
 * Non-cancelable single-field text dialog whose buttons take their labels from title and
 * positiveText. The negative button calls listener.onCancel. The positive button hands this
 * fragment and the field to AdminPushClickListener with code 1.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import admin.push.listeners.AdminPushClickListener;

import androidx.appcompat.app.AlertDialog;

import pl.mkonferencja.optometria.R;

public class TextInputDialog2 extends androidx.fragment.app.DialogFragment {
    /**
     * Must be set before the negative button is tapped, since its handler reads it then.
     */
    public TextInputCallback listener;
    public String positiveText;
    /**
     * Used as the negative button's label, not as the dialog's title.
     */
    public String title;

    public interface TextInputCallback {
        void onCancel();

        void onTextConfirmed(String str);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        builder.setCancelable(false);
        String str = this.title;
        if (str != null) {
            // The cancel handler is attached only when a title is set.
            builder.setNegativeButton(str, (dialog, which) -> listener.onCancel());
        }
        View inflate = View.inflate(getActivity(), R.layout.input_view, null);
        AppCompatEditText editText = (AppCompatEditText) inflate.findViewById(R.id.editTextInput);
        builder.setView(inflate);
        builder.setPositiveButton(this.positiveText, new AdminPushClickListener(this, editText, 1));
        return builder.create();
    }
}
