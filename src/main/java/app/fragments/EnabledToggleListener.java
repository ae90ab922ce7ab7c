/*
 * Checked-change listener for the registration screen that copies a toggle's checked state onto
 * the enabled flag of the fragment's root view.
 */
package app.fragments;

import android.view.View;
import android.widget.CompoundButton;

import app.base.BaseFragment;
import pl.mkonferencja.optometria.databinding.FragmentRegisterBinding;

public final /* synthetic */ class EnabledToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final /* synthetic */ RegisterFragment2 fragment;

    public /* synthetic */ EnabledToggleListener(RegisterFragment2 registerFragment2) {
        this.fragment = registerFragment2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BaseFragment registerFragment2 = this.fragment;
        RegisterFragment2.Companion companion = RegisterFragment2.Companion;
        View view = null;
        // The binding is read on each toggle rather than captured, so it reflects the fragment's
        // current view. When no view binding is held, it is null and nothing changes.
        FragmentRegisterBinding registerBinding = (FragmentRegisterBinding) registerFragment2.binding;
        if (registerBinding != null) {
            view = registerBinding.root;
        }
        if (view == null) {
            return;
        }
        view.setEnabled(isChecked);
    }
}
