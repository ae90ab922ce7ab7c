/*
 * Shows the progress view on the calling thread, then runs the certificate fetch on the IO
 * dispatcher and suspends until it finishes.
 */
package app.fragments

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CertRefreshDataCoroutine(private val fragment: CertFragment) {
    suspend fun run() {
        val binding = fragment.boundData
        binding?.progress?.visibility = View.VISIBLE
        withContext(Dispatchers.IO) {
            CertFetchCoroutine(fragment).run()
        }
    }
}
