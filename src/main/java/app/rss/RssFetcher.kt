/*
 * getFetchRunnable opens an HTTP connection with 15-second connect and read timeouts and streams
 * the body into parse. It then reports the feed, or any exception, to the callback stored through
 * setCallback. parse walks the pull-parser events once and builds one RssItem between each opening
 * and closing item tag.
 */
package app.rss

import android.util.Xml
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import org.xmlpull.v1.XmlPullParser

/**
 * Downloads an RSS feed and parses its channel title and items with XmlPullParser. The runnable
 * from getFetchRunnable does the work on whatever thread runs it and reports to the callback.
 */
class RssFetcher {

    var executor: ExecutorService? = null

    private var callback: RssCallback? = null

    fun setCallback(callback: RssCallback) {
        this.callback = callback
    }

    /**
     * The callback is read when the runnable runs, not when it is built. With none set, the result
     * is dropped.
     */
    fun getFetchRunnable(url: String): Runnable = Runnable {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            try {
                // use closes the stream even if parsing throws. An exception thrown by onSuccess
                // is also caught below and reported through onFailure.
                val feed = connection.inputStream.use { parse(it) }
                callback?.onSuccess(feed)
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            callback?.onFailure(e)
        }
    }

    fun parse(input: InputStream): RssFeed {
        val parser = Xml.newPullParser()
        // With namespaces off, prefixed names keep their prefix, so "atom:link" does not match
        // "link".
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(input, null)
        val feed = RssFeed()
        var item: RssItem? = null
        var type = parser.eventType
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "item" -> item = RssItem()
                    "title" -> {
                        val text = parser.nextText()
                        // A title outside any item is kept only if none is set yet. Example: a
                        // channel title followed by an image title keeps the channel title.
                        if (item != null) item.title = text else if (feed.title == null) feed.title = text
                    }
                    "link" -> item?.link = parser.nextText()
                    "pubDate" -> item?.pubDate = parser.nextText()
                    "description" -> item?.description = parser.nextText()
                }
            } else if (type == XmlPullParser.END_TAG && parser.name == "item") {
                // Only a closing item tag adds the item, so an item still open at the end of the
                // document is dropped.
                item?.let { feed.items.add(it) }
                item = null
            }
            type = parser.next()
        }
        return feed
    }
}
