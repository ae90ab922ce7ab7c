/*
 * Re-applies BidDialog's minimum-amount rule after every change to the amount field; the other two
 * callbacks do nothing.
 */
package app.dialog

import android.text.Editable
import android.text.TextWatcher

class BidTextWatcher(private val dialog: BidDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        dialog.ensureMinimumAmount()
    }
}
