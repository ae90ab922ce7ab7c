package dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.optometria.R

/**
 * Asks for a delivery address (street, postcode, city) and a phone number, prefilled with the
 * given values. OK hands the typed values to listener; Cancel just closes.
 */
class AddressDialog : DialogFragment() {
    var title: String? = null
    var street: String? = null
    var postcode: String? = null
    var city: String? = null
    var phone: String? = null
    var listener: (String?, String?, String?, String?) -> Unit = { _, _, _, _ -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the dialog has lost its values and listener, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(activity, R.layout.dialog_address, null)
        val streetInput = view.findViewById<EditText>(R.id.streetInput)
        val postcodeInput = view.findViewById<EditText>(R.id.postcodeInput)
        val cityInput = view.findViewById<EditText>(R.id.cityInput)
        val phoneInput = view.findViewById<EditText>(R.id.phoneInput)
        streetInput.setText(street)
        postcodeInput.setText(postcode)
        cityInput.setText(city)
        phoneInput.setText(phone)
        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(title)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                listener(streetInput.text.toString(), postcodeInput.text.toString(), cityInput.text.toString(), phoneInput.text.toString())
            }
            .create()
    }
}
