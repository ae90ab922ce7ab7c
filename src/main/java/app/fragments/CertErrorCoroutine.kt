/*
 * Reports a failed certificate fetch with the generic error snackbar and hides the progress view,
 * doing nothing to the view when the binding is null.
 */
package app.fragments

import android.view.View
import app.nav.AppHelpers
import pl.mkonferencja.optometria.R

class CertErrorCoroutine(private val fragment: CertFragment) {
    fun run() {
        AppHelpers.showSnackbar(fragment, fragment.getString(R.string.error))
        val binding = fragment.boundData
        binding?.progress?.visibility = View.GONE
    }
}
