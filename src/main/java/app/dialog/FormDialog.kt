/*
 * Builds a Material alert dialog around a freshly inflated DialogFormBinding; the OK button is
 * handled by a SaveClickListener that receives this fragment, and Cancel only closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import forms.FormListener
import pl.mkonferencja.optometria.R
import pl.mkonferencja.optometria.databinding.DialogFormBinding

/**
 * Form with name, surname, company and email. listener must be set before Save is pressed.
 */
class FormDialog : DialogFragment() {
    @JvmField var listener: FormListener? = null
    @JvmField var binding: DialogFormBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is created anew on every dialog creation and kept in a field, so the form's
        // views can be read after creation.
        binding = DialogFormBinding.inflate(LayoutInflater.from(requireContext()))
        return MaterialAlertDialogBuilder(requireActivity())
            .setView(binding!!.root)
            .setPositiveButton(R.string.ok, SaveClickListener(this))
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here binding is null, so anything that reads it afterwards must handle null.
        binding = null
    }

    companion object
}
