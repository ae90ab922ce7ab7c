package app.rss

/** Result of an RssFetcher run; called on the fetcher's executor thread. */
interface RssCallback {
    fun onSuccess(rss: RssFeed)

    fun onFailure(e: Exception?)
}
