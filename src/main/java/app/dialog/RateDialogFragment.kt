package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import pl.mkonferencja.optometria.R

/**
 * Star rating (1 to 5) and an optional comment for an agenda item, opened with the previous
 * rating and comment. Send stays off until a rating is chosen; rateListener gets both values.
 */
class RateDialogFragment : DialogFragment() {
    @JvmField
    var rateListener: ((Float, String) -> Unit)? = null

    @JvmField
    var rating = 0f

    @JvmField
    var comment = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(activity, R.layout.dialog_rate, null)
        val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
        val editText = view.findViewById<EditText>(R.id.editTextRateComment)
        ratingBar.rating = rating
        editText.setText(comment)
        ratingBar.onRatingBarChangeListener = RatingChangeListener(this)
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.rate)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.send) { _, _ -> rateListener?.invoke(ratingBar.rating, editText.text.toString()) }
            .create()
    }

    override fun onStart() {
        super.onStart()
        (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = rating > 0
    }

    companion object
}
