package app.base

import android.app.Dialog
import android.view.View
import android.widget.TextView
import dialogs.AlertDialogBuilder
import pl.mkonferencja.optometria.R

/**
 * Shows message in R.layout.dialog_progress. The message must be set before the dialog is built,
 * because it is read only then.
 */
class ProgressDialogFragment : androidx.fragment.app.m_2() {

    var message = ""

    override fun d(): Dialog {
        val activity = requireActivity()
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialogBuilder(activity, 0)
        builder.a.m = false
        val layout = View.inflate(context, R.layout.dialog_progress, null)
        layout.findViewById<TextView>(R.id.textViewLoading).text = message
        builder.setView(layout)
        return builder.create()
    }

    companion object {
        fun create(message: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            fragment.message = message
            return fragment
        }
    }
}
