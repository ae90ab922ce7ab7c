/*
 * Dialog with a horizontal progress bar, a message and an optional neutral button that calls back
 * through ButtonCallback. The message and the button are given through create before showing. The
 * bar and text views are captured when the dialog is built, and setProgressValue and setMessage
 * update them afterwards.
 */
package app.base

import android.app.Dialog
import android.os.Bundle
import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import pl.mkonferencja.optometria.R

class HorizontalProgressDialogFragment : androidx.fragment.app.DialogFragment() {

    var message = ""
    var buttonLabel: String? = null
    var callback: ButtonCallback? = null
    var messageView: TextView? = null
    var progressBar: ProgressBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(activity, 0)
        builder.setCancelable(false)
        val layout = View.inflate(context, R.layout.dialog_horizontal_progress, null)
        messageView = layout.findViewById<TextView>(R.id.textViewLoading)
        progressBar = layout.findViewById<ProgressBar>(R.id.progressBar)
        messageView?.text = message
        builder.setView(layout)
        // The button appears only when a label was given. With a null callback it just closes the
        // dialog.
        buttonLabel?.let { buttonLabel ->
            builder.setNeutralButton(buttonLabel,
                DialogInterface.OnClickListener { _, _ -> callback?.onButtonClicked() })
        }
        return builder.create()
    }

    /**
     * Does nothing before onCreateDialog has captured the bar, so a value set earlier is lost.
     */
    fun setProgressValue(value: Int) {
        progressBar?.setProgress(value)
    }

    /** Sets the text under the bar; before the dialog is built it becomes the initial message. */
    @JvmName("updateMessage")
    fun setMessage(text: String) {
        message = text
        messageView?.text = text
    }

    companion object {
        fun create(message: String, buttonLabel: String?, callback: ButtonCallback?): HorizontalProgressDialogFragment {
            val fragment = HorizontalProgressDialogFragment()
            fragment.message = message
            fragment.buttonLabel = buttonLabel
            fragment.callback = callback
            return fragment
        }
    }

    /**
     * A fun interface, so both Kotlin and Java callers can pass a lambda.
     */
    fun interface ButtonCallback {
        fun onButtonClicked()
    }
}
