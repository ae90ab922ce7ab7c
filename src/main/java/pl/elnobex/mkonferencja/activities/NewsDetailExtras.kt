package pl.elnobex.mkonferencja.activities

/** Extras NewsFragment adds when it opens an article (NewsDetailActivity) or an RSS item (RssItemActivity). */
val NewsDetailActivity.Companion.EXTRA_NEWS_POSITION: String get() = "news_position"
val NewsDetailActivity.Companion.EXTRA_CAN_VOTE: String get() = "can_vote"
