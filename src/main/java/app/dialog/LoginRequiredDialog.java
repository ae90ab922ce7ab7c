/*
 * Bottom sheet telling the user that a login is needed. Its login button goes to ClickDispatcher
 * with this fragment and code 10.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ClickDispatcher;

import pl.mkonferencja.optometria.R;

public class LoginRequiredDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Set only by newInstance and held only in this field, not in the fragment arguments.
     */
    public LoginCallback listener;

    public interface LoginCallback {
        void onLoginClicked();
    }

    /**
     * Creates the fragment and attaches the callback; the no-argument constructor alone leaves
     * listener null.
     */
    public static LoginRequiredDialog newInstance(LoginCallback loginCallback) {
        LoginRequiredDialog loginRequiredDialog = new LoginRequiredDialog();
        loginRequiredDialog.listener = loginCallback;
        return loginRequiredDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_login_required, viewGroup, false);
        inflate.findViewById(R.id.buttonDialogLogin).setOnClickListener(new ClickDispatcher(this, 10));
        return inflate;
    }
}
