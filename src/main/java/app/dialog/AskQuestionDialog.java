/*
 * Shows a non-cancelable question form and hands the typed text to listener. Its send button is
 * enabled only while the text is longer than three characters. onCreateDialog builds the view and
 * attaches MinLengthWatcher. onStart runs once the dialog is shown and its buttons exist, so it
 * stores sendButton and sets the button's first state.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.appcompat.app.AlertDialog;

import pl.mkonferencja.optometria.R;

public class AskQuestionDialog extends androidx.fragment.app.DialogFragment {
    public AppCompatEditText editText;
    /**
     * Must be set before the user taps send, because the send handler reads it at click time.
     */
    public AskQuestionCallback listener;
    /**
     * Null until onStart, so MinLengthWatcher skips any edit made before then.
     */
    public Button sendButton;

    public interface AskQuestionCallback {
        void onQuestionSent(String question);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        builder.setCancelable(false);
        builder.setTitle(R.string.ask_question);
        View inflate = View.inflate(getActivity(), R.layout.dialog_ask, null);
        builder.setView(inflate);
        this.editText = (AppCompatEditText) inflate.findViewById(R.id.editTextQuestionComment);
        this.editText.addTextChangedListener(new MinLengthWatcher(this));
        builder.setNegativeButton(getString(R.string.cancel), null);
        // A tap on send calls onQuestionSent with the field's current text as a String, and then
        // the dialog closes.
        builder.setPositiveButton(getString(R.string.send), (dialog, which) -> listener.onQuestionSent(String.valueOf(editText.getText())));
        return builder.create();
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onStart() {
        super.onStart();
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            this.sendButton = alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
            // Enabled only while the text exceeds three characters; MinLengthWatcher keeps it
            // in step with later edits.
            this.sendButton.setEnabled(editText.getText() != null && editText.getText().length() > 3);
        }
    }
}
