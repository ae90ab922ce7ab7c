package app.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import admin.push.listeners.AdminPushClickListener;

import alerts.AlertDialogBuilder;

import app.base.ClickHandler;

import pl.mkonferencja.optometria.R;

public class TextInputDialog2 extends androidx.fragment.app.m_2 {
    public TextInputCallback listener;
    public String positiveText;
    public String title;

    public interface TextInputCallback {
        void onCancel();

        void onTextConfirmed(String str);
    }

    @Override // androidx.fragment.app.m_2
    public final Dialog d() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 0);
        builder.a.m = false;
        String str = this.title;
        if (str != null) {
            // The ClickHandler is attached only when a title is set.
            builder.d(str, new ClickHandler(this, 2));
        }
        View inflate = View.inflate(getActivity(), R.layout.input_view, null);
        AppCompatEditText editText = (AppCompatEditText) inflate.findViewById(R.id.editTextInput);
        builder.setView(inflate);
        // The edit field goes to the listener so it can read the text on confirm; positiveText may
        // be null.
        builder.f(this.positiveText, new AdminPushClickListener(this, editText, 1));
        return builder.create();
    }
}
