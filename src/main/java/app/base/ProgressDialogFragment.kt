/*
 * Dialog that shows a single loading message, set through create. The message is written to the
 * saved state and read back in onCreateDialog, so a dialog recreated by the system keeps its text.
 */
package app.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import pl.mkonferencja.optometria.R

class ProgressDialogFragment : androidx.fragment.app.DialogFragment() {

    var message = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On recreation the saved message replaces the empty default left by the no-argument
        // constructor.
        savedInstanceState?.getString(KEY_MESSAGE)?.let { message = it }
        val activity = requireActivity()
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(activity, 0)
        builder.setCancelable(false)
        val layout = View.inflate(context, R.layout.dialog_progress, null)
        layout.findViewById<TextView>(R.id.textViewLoading).text = message
        builder.setView(layout)
        return builder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_MESSAGE, message)
    }

    companion object {
        private const val KEY_MESSAGE = "message"
        fun create(message: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            fragment.message = message
            return fragment
        }
    }
}
