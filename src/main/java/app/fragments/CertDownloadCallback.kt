/*
 * Takes the end of a certificate download and copies the fragment's certificate file into the temp
 * folder under the activity's files directory. It replaces any existing target first, then
 * launches the fragment's PDF loading.
 */
package app.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.File

class CertDownloadCallback(private val fragment: CertFragment) : CertFragment.ProgressListener {
    override fun onProgress() {}

    /**
     * The steps run in order: the source must exist, then any existing target is deleted, then the
     * copy is made. A target that cannot be deleted, such as a non-empty directory, throws
     * instead.
     */
    override fun onFinished(outputPath: String) {
        val src = fragment.getCertFile()
        val dst = File(fragment.activity?.filesDir, "/temp/$outputPath")
        if (!src.exists()) throw NoSuchFileException(src)
        if (dst.exists() && !dst.delete()) {
            throw FileAlreadyExistsException(src, dst, "Tried to overwrite the destination, but failed to delete it.")
        }
        // A directory source is recreated only as an empty directory, and nothing inside it is
        // copied.
        if (src.isDirectory) {
            if (!dst.mkdirs()) {
                throw FileSystemException(src, dst, "Failed to create target directory.")
            }
        } else {
            dst.parentFile?.mkdirs()
            // The copy uses a 1024 * 8 = 8192-byte buffer, and both streams are closed by use even
            // when copying throws.
            src.inputStream().use { input ->
                dst.outputStream().use { output ->
                    input.copyTo(output, 1024 * 8)
                }
            }
        }
        // Launching in lifecycleScope ties loadPdf to the fragment's lifecycle, so the launched
        // coroutine is cancelled when that lifecycle is destroyed.
        fragment.lifecycleScope.launch { fragment.loadPdf() }
    }
}
