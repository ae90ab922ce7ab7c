/*
 * Downloads the certificate JSON into the fragment's certificate file, with CertDownloadCallback
 * copying it once the download finishes. On any exception it deletes whatever file was started and
 * shows the error on the main thread.
 */
package app.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import java.io.File
import java.io.FileOutputStream

class CertFetchCoroutine(private val fragment: CertFragment) {
    suspend fun run() {
        delay(300)
        var tempFile: File? = null
        try {
            val temp = File(fragment.activity?.filesDir, "temp")
            if (!temp.exists()) temp.mkdir()
            val stateHolder = MKApp.instance!!.stateHolder
            // tempFile is assigned before the output stream opens, so the catch block can delete a
            // partly written file.
            tempFile = fragment.getCertFile()
            val downloader = CertFragment.PdfDownloader(
                stateHolder,
                CertFragment.DownloadSink(FileOutputStream(tempFile), CertDownloadCallback(fragment))
            )
            val sessionManager = MKApp.instance!!.getSessionManager()
            // prepare() runs before userActivityUrl is read to build the certificate URL.
            sessionManager.prepare()
            downloader.download("${sessionManager.userActivityUrl}/certificate.json")
        } catch (e: Exception) {
            e.printStackTrace()
            tempFile?.delete()
            // The error handler touches views, so it is switched to Main, because this coroutine
            // runs on IO when started by CertRefreshDataCoroutine.
            withContext(Dispatchers.Main) {
                CertErrorCoroutine(fragment).run()
            }
        }
    }
}
