package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import alerts.AlertDialogBuilder;

import app.base.ClickHandler;

import pl.mkonferencja.optometria.R;

public class AskQuestionDialog extends androidx.fragment.app.m_2 {
    public AppCompatEditText editText;
    public AskQuestionCallback listener;
    public Button sendButton;

    public interface AskQuestionCallback {
    }

    @Override // androidx.fragment.app.m_2
    public final Dialog d() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 0);
        builder.a.m = false;
        builder.g(R.string.ask_question);
        View inflate = View.inflate(getActivity(), R.layout.dialog_ask, null);
        builder.setView(inflate);
        this.editText = (AppCompatEditText) inflate.findViewById(R.id.editTextQuestionComment);
        this.editText.addTextChangedListener(new MinLengthWatcher(this));
        builder.d(getString(R.string.cancel), null);
        builder.f(getString(R.string.send), new ClickHandler(this, 1));
        return builder.create();
    }

    @Override // androidx.fragment.app.m_2
    public final void onStart() {
        super.onStart();
        // When this field is null, sendButton stays null and the watcher cannot toggle it.
        androidx.appcompat.app.d_2 alertDialog = (androidx.appcompat.app.d_2) this.B;
        if (alertDialog != null) {
            this.sendButton = alertDialog.e();
            // Starts disabled and is enabled by MinLengthWatcher once the text exceeds three
            // characters.
            this.sendButton.setEnabled(false);
        }
    }
}
