/*
 * Shows a titled dialog that lists filters through FilterAdapter in a multiple-choice ListView,
 * with an OK button and a select-all button. title, filters and onFiltersChanged must be set
 * before the dialog is built, because onCreateDialog reads them once.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import android.widget.ListView
import com.google.android.material.button.MaterialButton
import androidx.fragment.app.DialogFragment
import app.adapters.FilterAdapter
import app.adapters.FilterClickListener
import app.model.Notice
import pl.mkonferencja.optometria.R

class FiltersDialog : DialogFragment() {

    var title: String? = null
    var filters: ArrayList<Notice>? = null
    var onFiltersChanged: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        val alertDialogBuilder = com.google.android.material.dialog.MaterialAlertDialogBuilder(requireActivity(), 0)
        val view = View.inflate(activity, R.layout.dialog_filters, null)
        alertDialogBuilder.setView(view)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setPositiveButton(R.string.ok, DismissClickListener.FIRST)
        val dialog = alertDialogBuilder.create()
        // filters may still be null here and is passed on as is, together with the change
        // callback.
        val adapter = FilterAdapter(requireActivity(), filters, onFiltersChanged)
        val listViewFilters = view.findViewById<ListView>(R.id.listViewFilters)
        if (listViewFilters != null) {
            listViewFilters.adapter = adapter
        }
        listViewFilters?.choiceMode = ListView.CHOICE_MODE_MULTIPLE

        // The select-all button gets a FilterClickListener bound to the same adapter; this is
        // skipped if the layout has no such button.
        view.findViewById<MaterialButton>(R.id.buttonSelectAll)
            ?.setOnClickListener(FilterClickListener(adapter, 1))
        return dialog
    }

    companion object {


    }

}
