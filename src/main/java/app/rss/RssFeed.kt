package app.rss

/** A parsed RSS channel: its title and its items in document order. */
class RssFeed {
    var title: String? = null
    val items: ArrayList<RssItem> = ArrayList()
}

/** One RSS item; every field is the element's text, or null when the item has none. */
class RssItem {
    var title: String? = null
    var link: String? = null
    var pubDate: String? = null
    var description: String? = null
}
