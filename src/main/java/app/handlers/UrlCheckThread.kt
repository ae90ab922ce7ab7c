/*
 * Checks on a background thread whether a news article's link answers, and opens it in a
 * WebViewActivity if it does. UI work is posted to the activity's handler. isShowingDetails is
 * reset when the check ends, on both the success and failure paths.
 */
package app.handlers

import app.listeners.showSnackbar
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import java.net.HttpURLConnection
import java.net.URL

class UrlCheckThread(private val activity: NewsDetailActivity) : Thread() {
    override fun run() {
        super.run()
        try {
            // setFollowRedirects is static, so this turns off redirect following for every
            // HttpURLConnection in the process. A redirecting link then returns a 3xx code rather
            // than 200.
            HttpURLConnection.setFollowRedirects(false)
            // A HEAD request only checks that the article link is reachable
            val urle = URL(activity.article?.url).openConnection() as HttpURLConnection
            urle.connectTimeout = 5000
            urle.requestMethod = "HEAD"
            // Only 200 opens the page; any other status ends quietly, with no message.
            if (urle.responseCode == HttpURLConnection.HTTP_OK) activity.handler.post {
                val intent = android.content.Intent(
                    activity,
                    pl.elnobex.mkonferencja.activities.WebViewActivity::class.java
                )
                intent.putExtra("url", activity.article?.url)
                intent.putExtra("title", activity.binding.textViewTitle.text.toString())
                intent.putExtra("subtitle", activity.getOriginName())
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()

            activity.handler.post {
                activity.showSnackbar(activity.getString(R.string.error_connection))
            }
        }
        // This flag is set from the worker thread, not the handler.
        activity.isShowingDetails = false
    }

    companion object {
        const val initialState: Int = 0
    }
}
