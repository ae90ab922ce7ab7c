/*
 * Keeps AskQuestionDialog's send button enabled only while the edited text is longer than three
 * characters; the other two TextWatcher callbacks do nothing.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class MinLengthWatcher implements TextWatcher {
    public final AskQuestionDialog fragment;

    public MinLengthWatcher(AskQuestionDialog askQuestionDialog) {
        fragment = askQuestionDialog;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        View view = fragment.sendButton;
        // sendButton is assigned in onStart, so edits made before then are skipped.
        if (view != null) {
            // For example, "abc" disables the button and "abcd" enables it.
            view.setEnabled(editable.length() > 3);
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
