/*
 * Shows a bid form that cannot be cancelled by tapping outside, and keeps the amount at or above a
 * floor: currentPrice plus step when currentPrice is positive, otherwise minAmount. The caller
 * sets minAmount, currentPrice, step and listener before the dialog is built, since onCreateDialog
 * reads them to fill the field. The minus and plus buttons shift the amount by step, and
 * BidTextWatcher re-checks the floor after each edit. Confirming passes the parsed amount to
 * listener.
 */
package app.dialog

import androidx.core.content.ContextCompat
import android.app.Dialog
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import app.util.ButtonUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp

class BidDialog : DialogFragment() {

    /**
     * Receives 0.0 when the field's text does not parse as a number.
     */
    interface BidListener {
        fun onBid(bidAmount: Double)
    }

    var minAmount: Double = 0.0
    var currentPrice: Double = 0.0
    var listener: BidListener? = null
    /**
     * Serves both as the button increment and as the margin required above currentPrice.
     */
    var step: Double = 0.0
    var buttonMinus: ImageButton? = null
    var buttonPlus: ImageButton? = null
    var amountInput: AppCompatEditText? = null

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        val alertDialogBuilder = com.google.android.material.dialog.MaterialAlertDialogBuilder(requireActivity(), 0)
        alertDialogBuilder.setCancelable(false)
        val view = View.inflate(activity, R.layout.dialog_bid, null)
        buttonMinus = view.findViewById(R.id.buttonMinus)
        buttonPlus = view.findViewById(R.id.buttonPlus)
        amountInput = view.findViewById(R.id.editTextInput)
        alertDialogBuilder.setView(view)
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null)
        alertDialogBuilder.setPositiveButton(
            getString(R.string.bid),
        ) { _, _ -> listener?.onBid(amountInput?.text?.toString()?.toDoubleOrNull() ?: 0.0) }
        // Both buttons take the current conference's accent color, falling back to
        // R.color.accent2; MKApp.instance must be non-null here.
        buttonMinus?.let {
            ButtonUtils.setBackgroundTint(
                it,
                MKApp.instance!!.getCurrentConferenceState()?.accentColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2),
            )
        }
        buttonPlus?.let {
            ButtonUtils.setBackgroundTint(
                it,
                MKApp.instance!!.getCurrentConferenceState()?.accentColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2),
            )
        }
        buttonMinus?.setOnClickListener { addAmount(-step) }
        buttonPlus?.setOnClickListener { addAmount(step) }
        // Example: with currentPrice 100 and step 5 this gives 105; with currentPrice 0 it gives
        // minAmount.
        val initialAmount = if (currentPrice > 0) currentPrice + step else minAmount
        amountInput?.setText(String.format("%s", initialAmount))
        // Added after the initial setText, so that first write does not run the floor check.
        amountInput?.addTextChangedListener(BidTextWatcher(this))
        return alertDialogBuilder.create()
    }

    /**
     * The parameter shadows the step field. Example: with the field at 105.0, minus with step 5
     * writes 100.0, and then ensureMinimumAmount raises it back to 105.0 if the floor is 105.
     */
    fun addAmount(step: Double) {
        val basePrice = amountInput?.text?.toString()?.toDoubleOrNull() ?: 0.0
        val totalPrice = basePrice + step
        amountInput?.setText(String.format("%s", totalPrice))
        ensureMinimumAmount()
    }


    /**
     * Empty or unparsable text is read as 0.0, so it is replaced whenever the floor is positive.
     * The setText here re-enters through BidTextWatcher, but that second pass finds the text at
     * the floor and stops.
     */
    fun ensureMinimumAmount() {
        val minimumAmount = if (currentPrice > 0) currentPrice + step else minAmount
        try {
            val basePrice = amountInput?.text?.toString()?.toDoubleOrNull() ?: 0.0
            if (basePrice < minimumAmount) {
                amountInput?.setText(String.format("%s", minimumAmount))
            }
        } catch (e: Exception) {
            amountInput?.setText(String.format("%s", minimumAmount))
        }
    }

    companion object {

    }

}
