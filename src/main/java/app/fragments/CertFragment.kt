/*
 * Shows the user's certificate as a PDF kept in app storage. onCreateView binds the required
 * views, onViewCreated styles them, and onResume acts only when the user has a certificate: it
 * loads the file if it is already on disk, otherwise it starts CertRefreshDataCoroutine. The
 * nested classes form a download chain. PdfDownloader sends an authorised OkHttp request and hands
 * the response body to DownloadSink. DownloadSink copies the bytes to its OutputStream and reports
 * each chunk and the end through ProgressListener. Closing the downloader closes the sink's
 * stream.
 */
package app.fragments

import app.nav.AppHelpers
import androidx.core.content.ContextCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.account.UserManager
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.CertBinding
import pl.mkonferencja.optometria.databinding.EmptyViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlinx.coroutines.launch
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.view.ZoomageView
import app.listeners.logDebug

class CertFragment : BaseFragment<CertBinding>() {

    private val loginState: UserManager by lazy { UserManager(activity) }

    /**
     * Lazy, so it is built on first use, which must happen while the fragment is attached because
     * getString needs a context. A resource value "User Cert" gives
     * "<filesDir>/temp/user_cert.pdf". With no activity the parent is null, and java.io.File then
     * uses the child path "/temp/..." alone.
     */
    val certFile: File by lazy {
        val basePath = activity?.filesDir
        val defLogo = "/temp/" + getString(R.string.user_cert)
            .lowercase(Locale.ROOT).replace(" ", "_") + ".pdf"
        File(basePath, defLogo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_cert, container, false)
        // missingId always holds the id being checked, so the exception names the first view that
        // is absent.
        var missingId = R.id.buttonSave
        val buttonSave = AppHelpers.findChildViewById<MaterialButton>(view, R.id.buttonSave)
        if (buttonSave != null) {
            missingId = R.id.empty
            val empty = AppHelpers.findChildViewById<View>(view, R.id.empty)
            if (empty != null) {
                val emptyText = empty as TextView
                // The same TextView is passed both as the root and as the text view of the
                // empty-state binding.
                val emptyBinding = EmptyViewBinding(emptyText, emptyText)
                missingId = R.id.imageView
                val imageView = AppHelpers.findChildViewById<ZoomageView>(view, R.id.imageView)
                if (imageView != null) {
                    missingId = R.id.progress
                    val progress = AppHelpers.findChildViewById<CircularProgressIndicator>(view, R.id.progress)
                    if (progress != null) {
                        val root = view as ConstraintLayout
                        boundData = CertBinding(root, buttonSave, emptyBinding, imageView, progress)
                        return root
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a file already on disk is reused and not fetched again.
        if (loginState.hasCertificate()) {
            if (certFile.exists()) {
                lifecycleScope.launch { loadPdf() }
            } else {
                lifecycleScope.launch { CertRefreshDataCoroutine(this@CertFragment).run() }
            }
        }
    }

    class PdfDownloader(private val client: okhttp3.OkHttpClient, private val sink: DownloadSink) :
        AutoCloseable {

        @Throws(Exception::class)
        fun download(url: String): Long {
            val tokens = MKApp.instance!!.getSessionStore().getTokens()
            val builder = okhttp3.Request.Builder()
            builder.url(url)
            builder.addHeader("Authorization", "Bearer " + tokens.holder)
            val request = builder.build()
            val response = client.newCall(request).execute()
            // OkHttp header lookup ignores case. When Content-Length is missing the size is 1, and
            // a value that is not a number makes toLong throw.
            val size = (response.headers["Content-Length".lowercase()] ?: "1").toLong()
            // The name comes from the URL and the Content-Disposition header, with application/pdf
            // as the MIME hint.
            val filename = URLUtil.guessFileName(
                url, response.header("Content-Disposition"), "application/pdf"
            )
            logDebug("Name: $filename Size: $size")
            // A missing body is passed as a null stream. The return value is the byte count from
            // the sink.
            return sink.write(response.body?.byteStream(), response.code, filename, size)
        }

        @Throws(IOException::class)
        override fun close() = sink.close()
    }

    class DownloadSink(private val stream: OutputStream, private val listener: ProgressListener) :
        AutoCloseable {

        @Throws(Exception::class)
        fun write(inputStream: InputStream?, code: Int, filename: String, size: Long): Long {
            // A status other than 200 closes both streams before throwing, so neither is left open
            // for the caller.
            if (code != 200) {
                inputStream?.close()
                stream.close()
                throw Exception("Code: $code")
            }
            // Copies in 1024-byte chunks and calls onProgress once per chunk. A 2500-byte body
            // reads 1024, 1024 and 452 bytes, makes three calls and returns 2500. use closes the
            // input stream afterwards.
            return BufferedInputStream(inputStream).use { input ->
                val buffer = ByteArray(1024)
                var total = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    total += read
                    stream.write(buffer, 0, read)
                    val progress = total / size
                    listener.onProgress()
                }
                // The listener receives the guessed file name, not a full path, and the output is
                // closed only after that call returns.
                listener.onFinished(filename)
                stream.close()
                total
            }
        }

        @Throws(IOException::class)
        override fun close() = stream.close()

        companion object
    }

    interface ProgressListener {
        fun onProgress()

        @Throws(IOException::class)
        fun onFinished(path: String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        boundData?.empty?.text?.setText(R.string.empty_cert)
        // The empty message is visible only when the user has no certificate.
        boundData?.empty?.text?.visibility =
            if (!loginState.hasCertificate()) View.VISIBLE else View.GONE

        // The colour comes from the current conference accent, falling back to the accent2
        // resource when there is no conference state.
        boundData?.progress?.setIndicatorColor(
            MKApp.instance!!.getCurrentConferenceState()?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        )

        boundData?.buttonSave?.let { button ->
            app.util.ButtonUtils.setBackgroundTint(
                button,
                MKApp.instance!!.getCurrentConferenceState()?.accentColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            )
            button.setOnClickListener(app.meeting.ClickRouter(this, 14))
        }
    }

    companion object
}
