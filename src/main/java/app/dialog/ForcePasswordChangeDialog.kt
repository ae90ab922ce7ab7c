/*
 * Asks for a new password and its confirmation in a dialog with a change button and a logout
 * button. The views are inflated in onCreateDialog and kept in fields. onStart then gives the
 * positive button ClickHandler with this fragment as its click listener. onPasswordChanged and
 * onLogout are callbacks for the caller to fill, and the negative button goes through
 * ConfirmClickListener with this fragment.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import admin.push.listeners.DialogButtonListener
import app.listeners.ClickHandler
import pl.mkonferencja.optometria.R

class ForcePasswordChangeDialog : DialogFragment() {
    /**
     * Exposed as plain JVM fields, so Java code and the listener classes read and assign them
     * directly.
     */
    @JvmField
    var onPasswordChanged: (password: String) -> Unit = {}
    @JvmField
    var onLogout: () -> Unit = {}
    @JvmField
    var rootView: View? = null
    @JvmField
    var passwordInput: TextInputEditText? = null
    @JvmField
    var confirmPasswordInput: TextInputEditText? = null

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        val alertDialogBuilder = com.google.android.material.dialog.MaterialAlertDialogBuilder(requireActivity(), 0)
        rootView = View.inflate(activity, R.layout.dialog_force_change_password, null)
        passwordInput = rootView?.findViewById(R.id.editTextPassword)
        confirmPasswordInput = rootView?.findViewById(R.id.editTextPassword2)
        alertDialogBuilder.setTitle(getString(R.string.password_change_required))
        alertDialogBuilder.setView(rootView)
        // This is only the listener set at build time. In onStart, the positive button gets
        // ClickHandler as its click listener.
        alertDialogBuilder.setPositiveButton(getString(R.string.change), DialogButtonListener.selectInstance)
        alertDialogBuilder.setNegativeButton(
            getString(R.string.logout),
            ConfirmClickListener(this),
        )
        return alertDialogBuilder.create()

    }

    override fun onStart() {
        super.onStart()
        // The dialog may be null, so the cast is nullable and the listener swap is skipped then.
        val dialog = this.dialog as AlertDialog?
        if (dialog != null) {
            val positiveButton = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
            // Setting the button's own View.OnClickListener bypasses AlertDialog's built-in
            // handler, so a tap no longer dismisses the dialog automatically and the builder
            // listener is not called.
            positiveButton.setOnClickListener(ClickHandler(this, 11))
        }
    }

    companion object {

    }
}
