/*
 * Shows an HTML embed from the "data" extra in a JavaScript-enabled WebView, after stretching
 * quoted numeric width and height attributes to 100%. Twitch player embeds get their parent= value
 * as the base URL and have fullscreen turned off. Other content loads with no base URL.
 * PageLoadClient drives the swipe-refresh spinner while a page loads, and finish adds a slide-out
 * transition.
 */
package pl.elnobex.mkonferencja.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.handlers.ChatRoomActivity

import java.util.regex.Pattern

import pl.mkonferencja.optometria.R
import pl.mkonferencja.optometria.databinding.ActivityVideoWebBinding

class VideoWebActivity : ChatRoomActivity() {

    private lateinit var binding: ActivityVideoWebBinding

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityVideoWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        // Pull-to-refresh is disabled, so the layout serves only as the loading spinner that
        // PageLoadClient toggles.
        binding.swipeRefreshLayoutWeb.isEnabled = false

        val webSettings: WebSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // A color value of 0 is fully transparent, so the activity background shows through.
        binding.webView.setBackgroundColor(0)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            webSettings.safeBrowsingEnabled = true
        }

        binding.webView.webViewClient = PageLoadClient()

        val widthPattern = Pattern.compile("width=[\"'][0-9]+[\"']", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        val heightPattern = Pattern.compile("height=[\"'][0-9]+[\"']", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        val data = intent.getStringExtra("data")?.let {
            // Width runs before height. For example, width="560" height='315' becomes width="100%"
            // height="100%". A missing extra leaves data null.
            heightPattern.matcher(widthPattern.matcher(it).replaceAll("width=\"100%\"")).replaceAll("height=\"100%\"")
        }

        // Twitch player: the embed's parent= value becomes the base URL
        var baseUrl = ""
        if (data != null && "player.twitch.tv/" in data && "parent=" in data) {
            val dataRange = data.substring(data.indexOf("parent="))
            // The cut ends at the first quote after parent=, or at the string's end if there is
            // none.
            val index = dataRange.indexOfFirst { it == '"' || it == '\'' }.let { if (it < 0) dataRange.length else it }
            val parentData = dataRange.substring(0, index)

            baseUrl = parentData.replace("parent=", "")

            if (!baseUrl.contains("http")) baseUrl = "https://$baseUrl"
        }
        if (baseUrl.isNotEmpty()) {
            // Only this Twitch branch rewrites allowfullscreen="true". Other spellings pass
            // through unchanged.
            val dataFullscreen =
                data?.replace("allowfullscreen=\"true\"", "allowfullscreen=\"false\"")
            binding.webView.loadDataWithBaseURL(
                baseUrl,
                "<html><body>$dataFullscreen</body></html>",
                "text/html",
                "utf-8",
                baseUrl
            )
        }
        else {
            // With a null data extra, the body contains the literal text null.
            binding.webView.loadDataWithBaseURL(
                null,
                "<html><body>$data</body></html>",
                "text/html",
                "utf-8",
                null
            )
        }
    }

    /**
     * Sets isRefreshing on start and clears it on finish. Each callback also runs the superclass
     * handling.
     */
    inner class PageLoadClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            binding.swipeRefreshLayoutWeb.isRefreshing = true
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            binding.swipeRefreshLayoutWeb.isRefreshing = false
            super.onPageFinished(view, url)
        }
    }
}
