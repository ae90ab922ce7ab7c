/*
 * Confirmation dialog whose title, message, button labels and actions are set as fields by create
 * or newInstance before it is shown. The message is linkified and made clickable once the dialog
 * starts. The positive and neutral buttons call their actions, the negative button only dismisses,
 * and cancelling runs cancelAction.
 */
package app.base

import android.app.Dialog
import android.os.Bundle
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class ConfirmDialogFragment: androidx.fragment.app.DialogFragment() {
    var title: String? = null
    var message: CharSequence? = null
    var positiveLabel: String? = null
    var negativeLabel: String? = null
    var neutralLabel: String? = null
    var neutralAction: () -> Unit = { }
    var positiveAction: () -> Unit = { }
    var cancelAction: () -> Unit = { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(activity, 0)
        builder.setCancelable(false)
        builder.setTitle(title)
        // Positive and neutral buttons are added only when their labels are non-null. The negative
        // button is always set, with whatever label was given.
        positiveLabel?.let { builder.setPositiveButton(it) { _, _ -> positiveAction() } }
        neutralLabel?.let {
            builder.setNeutralButton(it,
                DialogInterface.OnClickListener { _, _ -> neutralAction() })
        }
        // A null message becomes empty text, so Linkify always gets a spannable. Linkify.ALL turns
        // web addresses, email addresses, phone numbers and map addresses in the text into links.
        val dataMessage = SpannableStringBuilder(message ?: "")
        Linkify.addLinks(dataMessage, Linkify.ALL)
        builder.setMessage(dataMessage)
        builder.setNegativeButton(negativeLabel) { _, _ -> }
        // Create the AlertDialog object and return it
        return builder.create()
    }

    override fun onStart() {
        // The link movement method that makes the linkified spans tappable is set here, after
        // super.onStart, when the dialog's message view can be found.
        super.onStart()
        (dialog?.findViewById<TextView>(android.R.id.message) as TextView).setMovementMethod(LinkMovementMethod.getInstance())
    }

    override fun onCancel(dialog: DialogInterface) {
        cancelAction()
    }

    companion object {
        fun create(title: String?, message: CharSequence?, positiveLabel: String?, negativeLabel: String?, neutralLabel: String?, positive: () -> Unit = { }, neutral: () -> Unit = { }, cancel: () -> Unit = { }): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            fragment.title = title
            fragment.message = message
            fragment.positiveLabel = positiveLabel
            fragment.negativeLabel = negativeLabel
            fragment.neutralLabel = neutralLabel
            fragment.positiveAction = positive
            fragment.neutralAction = neutral
            fragment.cancelAction = cancel
            return fragment
        }

        /**
         * The order the message-dialog helpers use: the negative label and action come before the
         * positive ones. The negative action runs when the dialog is cancelled.
         */
        @JvmOverloads
        fun newInstance(title: String?, message: CharSequence?, negativeLabel: String?, positiveLabel: String?, neutralLabel: String?, negative: () -> Unit = { }, positive: () -> Unit = { }, neutral: () -> Unit = { }): ConfirmDialogFragment {
            // Reorders the arguments for create and passes negative as its cancel action, so the
            // negative button itself still only dismisses.
            return create(title, message, positiveLabel, negativeLabel, neutralLabel, positive, neutral, negative)
        }
    }
}
