/*
 * Hosts a WebView that loads url with JavaScript and DOM storage enabled. It shows the refresh
 * spinner while a page loads and reloads the page on pull-to-refresh. PageClient sends mailto:
 * links to an outside app and hides the page's android-app element after each load.
 * FileChooserClient answers a page's file-input request by opening the photo picker, whose
 * callback returns the saved image's file URI or null. filePathCallback holds the pending WebView
 * request between those two steps and is cleared once answered.
 */
package app.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseFragment
import app.binding.WebBinding
import talrolia.PhotoVideoPicker
import java.io.File
import java.util.UUID
import pl.mkonferencja.optometria.R

class WebFragment : BaseFragment<WebBinding>() {
    /**
     * This must be set before onViewCreated; when it is null, an empty URL is loaded.
     */
    var url: String? = null
    var photoPicker: PhotoVideoPicker? = null
    /**
     * The WebView's pending file request. Every answer path calls onReceiveValue and then sets
     * this to null, so each request is answered once.
     */
    var filePathCallback: ValueCallback<Array<Uri>?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webBinding = WebBinding.bind(inflater.inflate(R.layout.fragment_web, container, false))
        binding = webBinding
        return webBinding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The output file name is a random UUID with .jpeg, chosen once when the picker is
        // created.
        photoPicker = PhotoVideoPicker.createForFragmentDefaults(
            this,
            "${UUID.randomUUID()}.jpeg",
            callback = object : PhotoVideoPicker.PickerCallback {
                override fun onImageSaved(absolutePath: String) {
                    // The saved image goes back to the page as a file URI in a one-element array.
                    val uri = Uri.fromFile(File(absolutePath))

                    filePathCallback?.onReceiveValue(arrayOf(uri))
                    filePathCallback = null
                }

                // Null tells the WebView that no file was chosen; dismiss, cancel and error all
                // answer this way.
                override fun onDismiss() {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }

                override fun onCancelled() {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }

                // Only photos are picked here, so the video steps have nothing to do.
                override fun onProcessingStart() {}

                override fun onVideoFrameReady(bitmap: Bitmap?, thumbFilePath: String, videoFilePath: String) {}

                override fun onProgress(procent: Double) {}

                override fun onSuccess() {}

                override fun onError() {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            }
        )

        // A reload turns the spinner on through onPageStarted, and onPageFinished turns it off
        // again.
        binding?.refreshLayout?.setOnRefreshListener { binding?.webView?.reload() }
        binding?.webView?.settings?.let {
            it.javaScriptEnabled = true
            it.domStorageEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            // safeBrowsingEnabled exists only from API 26 (O), so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.safeBrowsingEnabled = true
            }
        }

        binding?.webView?.webViewClient = PageClient()
        binding?.webView?.webChromeClient = FileChooserClient()
        // The spinner is switched on before the first loadUrl, not left until onPageStarted fires.
        binding?.refreshLayout?.isRefreshing = true
        binding?.webView?.loadUrl(url ?: "")
    }

    inner class PageClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString()

            // Only mailto: links leave the WebView. They open in an outside app through
            // ACTION_VIEW, and returning true stops the WebView from loading them. Every other URL
            // gets the default handling.
            if (request != null && url != null && url.startsWith("mailto:")) {
                try {
                    view?.context?.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: ActivityNotFoundException) {
                    // No app can handle the link; it is simply not opened.
                }
                return true
            } else {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            binding?.refreshLayout?.isRefreshing = true
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // hide the page's "android-app" element inside the app
            binding?.webView?.loadUrl("javascript:(function(){ document.getElementById('android-app').style.display='none';})()")
            binding?.refreshLayout?.isRefreshing = false
            super.onPageFinished(view, url)
        }
    }

    inner class FileChooserClient : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>?>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // An earlier request that is still unanswered gets null before it is replaced, so it
            // is not left waiting.
            this@WebFragment.filePathCallback?.onReceiveValue(null)

            this@WebFragment.filePathCallback = filePathCallback

            photoPicker?.showChooser()

            // Returning true tells the WebView that the app will answer filePathCallback itself,
            // through the picker callback.
            return true
        }
    }

    companion object
}
