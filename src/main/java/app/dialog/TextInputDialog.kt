/*
 * Shows a dialog that cannot be cancelled by tapping outside, with a title, a text field, a
 * confirm button and an optional neutral button. newInstance fills in the labels and callbacks,
 * and onCreateDialog reads them once. Confirmation is handled by SubmitTextListener, which gets
 * this dialog and the text field.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import pl.mkonferencja.optometria.R

class TextInputDialog : DialogFragment() {

    var title: String? = null
    var neutralLabel: String? = null
    var confirmLabel: String? = null
    var onNeutral: () -> Unit = {}
    @JvmField
    var onConfirm: (String) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        // activity!! throws if the fragment is not attached to an activity when the dialog is
        // built.
        val alertDialogBuilder = com.google.android.material.dialog.MaterialAlertDialogBuilder(activity!!, 0)

        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setTitle(title)
        // The neutral button is added only when neutralLabel is non-null.
        neutralLabel?.let { alertDialogBuilder.setNeutralButton(it) { _, _ -> this.onNeutral() } }
        val view = View.inflate(activity, R.layout.dialog_send_message, null)
        val editText = view.findViewById<TextInputEditText>(R.id.editTextInput)
        alertDialogBuilder.setView(view)
        alertDialogBuilder.setPositiveButton(confirmLabel, SubmitTextListener(this, editText))
        return alertDialogBuilder.create()
    }

    companion object {

        fun newInstance(
            title: String, neutralLabel: String, confirmLabel: String, onConfirm: (String) -> Unit,
        ): TextInputDialog {
            return TextInputDialog().apply {
                // Resets onNeutral to a no-op, so a neutral tap on a dialog made here only closes
                // it.
                onNeutral = {}
                this.onConfirm = onConfirm
                this.title = title
                this.neutralLabel = neutralLabel
                this.confirmLabel = confirmLabel
            }
        }
    }
}
