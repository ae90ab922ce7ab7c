/*
 * Shows a PIN lock screen that works in two modes, chosen by whether a non-empty "pin" is stored
 * in the "publicConfig" EncryptedPrefs. With no stored PIN, the user types a PIN into inputField
 * and secondaryField, and it is saved when both match. With a stored PIN, the inputLayout and
 * statusView views are hidden, and secondaryField alone is checked against the saved value.
 * finish() is gated by the finishAllowed flag, so the activity closes only on paths that set the
 * flag first: a matching submit, close in set-up mode, or onStop.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.nav.AppHelpers

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.binding.DualModeFormBinding

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.EncryptedPrefs

class LockScreenActivity : AppCompatActivity() {

    lateinit var binding: DualModeFormBinding
    /**
     * Stays false until an exit path sets it; each path that sets it calls finish() immediately
     * after.
     */
    @JvmField
    var finishAllowed = false

    /**
     * A finish() call made while finishAllowed is false does nothing, so the screen stays open.
     */
    override fun finish() {
        if (finishAllowed) {
            super.finish()
        }
    }

    override fun onCreate(savedInstanceext: Bundle?) {
        super.onCreate(savedInstanceext)

        // The layout is inflated without a parent, and each required view is looked up in turn.
        // missingId always holds the id currently being checked, so the exception at the end names
        // the first view that is absent.
        val view = layoutInflater.inflate(R.layout.activity_lock_screen, null, false)
        // id reported when a required view is missing from the layout
        var missingId = R.id.buttonPin
        val buttonPin = (AppHelpers.findChildViewById(view, R.id.buttonPin) as MaterialButton?)
        if (buttonPin != null) {
            missingId = R.id.buttonPinClose
            val buttonPinClose = (AppHelpers.findChildViewById(view, R.id.buttonPinClose) as ImageButton?)
            if (buttonPinClose != null) {
                missingId = R.id.editTextPin
                val editTextPin = (AppHelpers.findChildViewById(view, R.id.editTextPin) as TextInputEditText?)
                if (editTextPin != null) {
                    missingId = R.id.editTextPin2
                    val editTextPin2 = (AppHelpers.findChildViewById(view, R.id.editTextPin2) as TextInputEditText?)
                    if (editTextPin2 != null) {
                        missingId = R.id.linear
                        val linear = (AppHelpers.findChildViewById(view, R.id.linear) as LinearLayout?)
                        if (linear != null) {
                            missingId = R.id.textInputLayout1
                            val textInputLayout1 = (AppHelpers.findChildViewById(view, R.id.textInputLayout1) as TextInputLayout?)
                            if (textInputLayout1 != null) {
                                missingId = R.id.textInputLayout2
                                val textInputLayout2 = (AppHelpers.findChildViewById(view, R.id.textInputLayout2) as TextInputLayout?)
                                if (textInputLayout2 != null) {
                                    missingId = R.id.textViewPin
                                    val textViewPin = (AppHelpers.findChildViewById(view, R.id.textViewPin) as TextView?)
                                    if (textViewPin != null) {
                                        // The layout's top-level view must be a ConstraintLayout,
                                        // or this cast throws.
                                        val root = view as ConstraintLayout
                                        binding = DualModeFormBinding(root, buttonPin, buttonPinClose, editTextPin, editTextPin2, textInputLayout1, textInputLayout2, textViewPin, linear)
                                        setContentView(root)

                                        val prefs = EncryptedPrefs("publicConfig", false)
                                        var pinOrRemoteViewExists = false
                                        // A missing value and an empty string both read as "no
                                        // PIN", so either one leaves the screen in set-up mode.
                                        val pin = prefs.getString("pin","")
                                        if (!pin.isNullOrEmpty()) {
                                            binding.inputLayout.visibility = View.GONE
                                            binding.statusView.visibility = View.GONE
                                            pinOrRemoteViewExists = true
                                        }

                                        // Close is allowed only in set-up mode; with a stored
                                        // PIN the screen closes only after it is entered.
                                        binding.closeButton.setOnClickListener {
                                            if (!pinOrRemoteViewExists) {
                                                finishAllowed = true
                                                finish()
                                            }
                                        }
                                        binding.submitButton.setOnClickListener {
                                            if (pinOrRemoteViewExists) {
                                                // The stored PIN is read again on each tap rather
                                                // than reusing the value read in onCreate.
                                                val _pin = prefs.getString("pin","")
                                                // This is an exact string comparison. A wrong entry
                                                // leaves the screen open, with no message and no
                                                // counter.
                                                if ((binding.secondaryField as TextInputEditText).text.toString() == _pin) {
                                                    finishAllowed = true
                                                    finish()
                                                }
                                            }
                                            else if (binding.inputField.text.toString() == (binding.secondaryField as TextInputEditText).text.toString()) {
                                                // Both fields matched, so their common text becomes
                                                // the PIN. Two empty fields also match, which stores
                                                // "", and on the next launch that still counts as
                                                // set-up mode.
                                                prefs.putString("pin",binding.inputField.text.toString())
                                                finishAllowed = true
                                                finish()
                                            }
                                        }
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Focus is cleared from both fields each time the screen comes back, so neither field is
     * focused on return.
     */
    override fun onResume() {
        super.onResume()
        binding.inputField.clearFocus()
        binding.secondaryField.clearFocus()
    }

    /**
     * Whenever the activity stops being visible, it finishes itself, even if no PIN was entered.
     * Showing the lock again therefore needs a fresh launch.
     */
    override fun onStop() {
        super.onStop()
        finishAllowed = true
        finish()
    }

    companion object {
        /** Read by ButtonClickHandler through the companion, like UserActivity.STATE_NONE. */
        const val DEFAULT_INT: Int = 0
    }
}
