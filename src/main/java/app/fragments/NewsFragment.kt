/*
 * Shows a list of news articles, either from the local database or, in RSS mode, from a feed
 * chosen in a spinner. In database mode, fetchNews asks appManager to sync articles for the user's
 * groups and then calls loadData. startDbLoad reads articles and categories on the IO dispatcher
 * and then, back on the main thread, updates the category header, the empty view and the adapter.
 * In RSS mode, the sources come from rssJson and the chosen URL is stored in prefs under
 * "rssSelectedUrl". loadRssItems fetches on an executor thread and posts the result through
 * mainHandler. isRssMode and rssJson are read in onViewCreated, so they must be set before the
 * view is created.
 */
package app.fragments

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.UserManager
import app.account.ResultCallback
import app.adapters.NewsAdapter
import app.base.BaseFragment
import app.binding.ListSpinnerBinding
import app.model.Article
import app.model.ArticleCategory
import app.rss.RssCallback
import app.rss.RssFeed
import app.rss.RssFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.activities.EXTRA_CAN_VOTE
import pl.elnobex.mkonferencja.activities.EXTRA_NEWS_POSITION
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.RssItemActivity
import pl.elnobex.mkonferencja.admin.AdminNewsActivity as AddNewsActivity
import java.util.concurrent.Executors
import app.text.HtmlUtils

class NewsFragment : BaseFragment<ListSpinnerBinding>() {
    /**
     * Created in onViewCreated; the RSS callbacks and the click handler force-unwrap it, so they
     * must not run before then.
     */
    @JvmField
    var newsAdapter: NewsAdapter? = null
    fun getNewsAdapter(): NewsAdapter? = newsAdapter
    /**
     * Passed to every article query in startDbLoad, together with searchQuery.
     */
    var categoryId: String? = null
    private var headerView: TextView? = null
    /**
     * True while a category header view sits at list row 0; the click handler uses it to map list
     * positions to adapter indexes.
     */
    @JvmField
    var headerShown = false
    @JvmField
    var isRssMode: Boolean = false
    /**
     * JSON array text of feed sources, each an object with "name" and "url" keys, parsed into
     * rssSources in onViewCreated.
     */
    var rssJson: String? = null
    var rssSources: JSONArray? = null
    var selectedRssUrl: String? = null
    var activityLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Null means no category filter. An empty list uses the plain query, and a non-empty list is
     * combined with categoryOperator "==" or "!=". With any other operator and a non-empty list,
     * news stays null.
     */
    var selectedCategoryIds: ArrayList<Int>? = null
    var categoryOperator: String? = null
    /**
     * True while no header view is attached, so the next non-blank description inflates exactly
     * one header instead of stacking another.
     */
    private var headerPending = true
    /**
     * Text from the search view, passed to every article query; it starts empty, so the first load
     * is unfiltered by text.
     */
    private var searchQuery = ""

    /**
     * RSS callbacks arrive on the executor thread, so adapter and view updates are posted back to
     * the main thread through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * In RSS mode this only delegates to loadRssItems. Otherwise the sync task is kept in
     * primaryTask and cleared in both callbacks, and an error only stops the refresh indicator.
     */
    fun fetchNews() {
        if (!isRssMode) {
            // Posting queues the change on the view's message queue, so it still applies when
            // fetchNews runs during view setup.
            boundData?.refreshLayout?.post { boundData?.refreshLayout?.isRefreshing = true }
            primaryTask = appManager.fetchArticlesIntegrated(UserManager.getUserGroupsArray(),
                object : ResultCallback<JSONObject> {
                    override fun onSuccess(result: JSONObject?) {
                        primaryTask = null
                        boundData?.refreshLayout?.setRefreshing(false)
                        // The callback can arrive after the fragment has left its activity, in
                        // which case no reload is attempted.
                        if (activity != null && result != null) {
                            loadData()
                        }
                    }

                    override fun onError(error: ApiClient.ApiResult) {
                        primaryTask = null
                        boundData?.refreshLayout?.setRefreshing(false)
                    }
                })
        } else {
            loadRssItems()
        }
    }

    /**
     * Returns at once when no source URL is selected, for example when rssJson failed to parse.
     * Each feed item becomes an Article with sortOrder 0 and its title, link, publication date and
     * description copied over.
     */
    fun loadRssItems() {
        val url = selectedRssUrl ?: return

        boundData?.refreshLayout?.post { boundData?.refreshLayout?.isRefreshing = true }
        // Blocks picking another source while this fetch runs; both callbacks enable the spinner
        // again.
        boundData?.spinner?.isEnabled = false

        val fetcher = RssFetcher()
        fetcher.setCallback(object : RssCallback {
            override fun onSuccess(rss: RssFeed) {
                val articles: ArrayList<Article> = ArrayList<Article>()
                for (item in rss.items) {
                    val n = Article()
                    n.sortOrder = 0
                    n.title = item.title
                    n.link = item.link
                    n.pubDate = item.pubDate
                    // If reading the description throws, the item is still added, just without a
                    // description.
                    try {
                        n.description = item.description
                    } catch (ignored: Exception) {
                    }
                    articles.add(n)
                }

                mainHandler.post {
                    newsAdapter!!.setNews(articles)
                    boundData?.refreshLayout?.setRefreshing(false)
                    boundData?.spinner?.isEnabled = true
                }
            }

            override fun onFailure(e: Exception?) {
                mainHandler.post {
                    // On failure the list is cleared rather than keeping the previous source's
                    // items.
                    newsAdapter!!.setNews(null)
                    boundData?.refreshLayout?.setRefreshing(false)
                    boundData?.spinner?.isEnabled = true
                }
            }
        })

        if (fetcher.executor == null) {
            fetcher.executor = Executors.newSingleThreadExecutor()
        }

        // The fetch runnable runs on the executor, off the main thread.
        fetcher.executor!!.submit(fetcher.getFetchRunnable(url))
    }

    /**
     * Every change to the query text stores it and reloads from the database. Returning false on
     * submit leaves the submit to the search view's own handling.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.nav_search)
        val searchActionView = searchItem?.getActionView()
        val searchView: SearchView? = if (searchActionView is SearchView) searchActionView else null

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                loadData()
                return true
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        boundData = ListSpinnerBinding.inflate(inflater, container, false)
        // Without this flag onCreateOptionsMenu is not called, and the search item never appears.
        setHasOptionsMenu(true)
        return boundData?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When an opened detail or RSS activity returns, the list is reloaded from the database
        // and fetched again.
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            loadData()
            fetchNews()
        }
        boundData?.emptyView?.textView?.setText(R.string.empty)

        newsAdapter = NewsAdapter(context)
        boundData?.listView?.setAdapter(newsAdapter)

        // A parse failure only prints the stack trace and leaves rssSources null, which skips the
        // whole spinner setup.
        if (isRssMode) {
            try {
                rssSources = JSONArray(rssJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (rssSources != null) {
                val lastUrl = appConfig?.prefs?.getString("rssSelectedUrl", "")
                val count = rssSources!!.length()
                val rssNames = arrayOfNulls<String>(count)
                var selectedIndex = 0

                // Example: if the stored URL equals the url of the source at index 2,
                // selectedIndex becomes 2 and selectedRssUrl takes that url. If none match,
                // selectedIndex stays 0 and the first source's url is used below.
                for (i in 0..<count) {
                    rssNames[i] = rssSources!!.optJSONObject(i)?.optString("name")
                    val url = rssSources!!.optJSONObject(i)?.optString("url")
                    if (TextUtils.equals(lastUrl, url)) {
                        selectedRssUrl = url
                        selectedIndex = i
                    }
                }

                val adapter: SpinnerAdapter? = ArrayAdapter<String?>(
                    requireActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    rssNames
                )
                boundData?.spinner?.setAdapter(adapter)

                if (count != 0) {
                    // The footer holding the spinner is shown only when at least one source
                    // exists.
                    boundData?.footer?.setVisibility(View.VISIBLE)

                    // No stored source matched: fall back to the first one
                    if (TextUtils.isEmpty(selectedRssUrl)) {
                        selectedRssUrl = rssSources!!.optJSONObject(0)?.optString("url")
                    }
                }

                boundData?.spinner?.setSelection(selectedIndex, false)
                boundData?.spinner?.setOnItemSelectedListener(object :
                    AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // A new pick becomes the selected URL, is saved to prefs so the next start
                        // selects it again, and triggers a fresh fetch.
                        selectedRssUrl = rssSources!!.optJSONObject(position)?.optString("url")
                        appConfig!!.prefs.edit()
                            .putString(
                                "rssSelectedUrl",
                                rssSources!!.optJSONObject(position)?.optString("url")
                            )
                            .apply()
                        fetchNews()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                })
            }
        }

        // Both target activities receive the raw list position and a voting flag that is false in
        // RSS mode. Example: with a header shown, tapping row 3 opens adapter item 2, while
        // tapping the header (row 0) gives -1 and opens nothing.
        boundData?.listView?.setOnItemClickListener(
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val intent: Intent?
                if (isRssMode) {
                    intent = Intent(requireActivity(), RssItemActivity::class.java)
                } else {
                    intent = Intent(requireActivity(), NewsDetailActivity::class.java)
                }
                intent.putExtra(NewsDetailActivity.EXTRA_NEWS_POSITION, position)
                intent.putExtra(NewsDetailActivity.EXTRA_CAN_VOTE, !isRssMode)
                // A category header takes list row 0 and shifts the articles down by one.
                val index = if (headerShown) position - 1 else position
                if (index < 0) return@OnItemClickListener
                val article = newsAdapter!!.getItem(index)
                intent.putExtra("tag_article", article)
                // The article's category is added only when the adapter's articlesById map has an
                // entry for the article id.
                newsAdapter!!.articlesById[article.id]?.let { intent.putExtra("tag_article_category", it) }
                activityLauncher!!.launch(intent)
            })

        boundData?.fab?.let {
            val cfg = MKApp.instance!!
            // Uses the current conference's accent color, falling back to R.color.accent2 when
            // there is no conference state.
            val accent = cfg.currentConferenceState?.accentColor ?: ContextCompat.getColor(cfg, R.color.accent2)
            app.util.ButtonUtils.setBackgroundTint(it, accent)
        }
        boundData?.refreshLayout?.let {
            val cfg = MKApp.instance!!
            val accent = cfg.currentConferenceState?.accentColor ?: ContextCompat.getColor(cfg, R.color.accent2)
            it.setColorSchemeColors(accent)
        }
        boundData?.refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { this.fetchNews() })

        // The add-news button is shown only to admin users, and only in database mode.
        if (UserManager.isAdminUser() && !isRssMode) {
            boundData?.fab?.show()
            boundData?.fab?.setOnClickListener(View.OnClickListener { v: View? ->
                val intent = Intent(requireActivity(), AddNewsActivity::class.java)
                startActivity(intent)
            })
        }

        // Database mode shows locally stored articles at once, before the network sync finishes;
        // RSS mode has no local copy, so it only fetches.
        if (!isRssMode) {
            loadData()
        }
        fetchNews()
    }

    /**
     * Returns a job launched in lifecycleScope, so it is cancelled with the fragment's lifecycle.
     * The database reads run on Dispatchers.IO, and the view work runs after withContext returns,
     * on the scope's main dispatcher.
     */
    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            var news: ArrayList<Article>? = null
            var newsGroups: ArrayList<ArticleCategory?>? = null
            withContext(Dispatchers.IO) {
                val cfg = MKApp.instance!!
                val db = cfg.groupManager
                // Query choice: null ids or an empty list use getArticles, "==" keeps articles in
                // the selected categories and "!=" excludes them. All three queries also take
                // categoryId and the search text.
                if (selectedCategoryIds != null) {
                    if (selectedCategoryIds!!.size == 0) {
                        news = db.getArticles(categoryId, searchQuery)
                    }
                    if (selectedCategoryIds!!.size > 0 && "==" == categoryOperator) {
                        news = db.getArticlesByCategories(
                            selectedCategoryIds,
                            categoryId,
                            searchQuery
                        )
                    }
                    if (selectedCategoryIds!!.size > 0 && "!=" == categoryOperator) {
                        news = db.getArticlesExcludingCategories(
                            selectedCategoryIds,
                            categoryId,
                            searchQuery
                        )
                    }
                } else {
                    news = db.getArticles(categoryId, searchQuery)
                }

                // Columns are read by index, so the order in the SELECT must match indexes 0 to 9
                // below.
                val cursor: Cursor = db.getReadableDatabase().rawQuery(
                    "SELECT id, name, position, showPublishedDate, voteStartsAt, voteEndsAt, voteable, voteMax, groupIds, descriptionCategory FROM ArticleCategory ORDER BY position",
                    null
                )
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop adds nothing and newsGroups becomes an empty list.
                cursor.moveToFirst()

                val list: ArrayList<ArticleCategory?> = ArrayList<ArticleCategory?>()
                while (!cursor.isAfterLast()) {
                    val n = ArticleCategory()
                    n.id = cursor.getInt(0)
                    n.name = cursor.getString(1)
                    n.position = cursor.getInt(2)
                    n.showPublishedDate = cursor.getInt(3)
                    n.voteStartsAt = cursor.getInt(4)
                    n.voteEndsAt = cursor.getInt(5)
                    n.voteable = cursor.getInt(6)
                    n.voteMax = cursor.getInt(7)
                    n.groupIds = cursor.getString(8)
                    n.descriptionCategory = cursor.getString(9)
                    list.add(n)
                    cursor.moveToNext()
                }
                cursor.close()
                newsGroups = list
            }

            // Runs on the main thread. It is skipped when the activity is gone or in RSS mode, so
            // a search typed in RSS mode changes nothing on screen.
            if (activity != null && !isRssMode) {
                // Categories that contain at least one of the loaded articles
                val newsCategories: ArrayList<ArticleCategory?> = ArrayList<ArticleCategory?>()
                // With exactly one selected category, all categories count. Otherwise a category
                // is added once per matching article, so it can repeat, ordered by the articles.
                if (selectedCategoryIds != null && selectedCategoryIds!!.size == 1) {
                    newsCategories.addAll(
                        newsGroups ?: ArrayList<ArticleCategory?>()
                    )
                } else {
                    if (news != null) {
                        for (n in news!!) {
                            if (newsGroups == null) continue
                            for (group in newsGroups!!) {
                                if (n.categoryId == group!!.id) {
                                    newsCategories.add(group)
                                }
                            }
                        }
                    }
                }

                // The first category in newsCategories with a non-null description supplies the
                // header text.
                var description: String? = null
                for (g in newsCategories) {
                    if (g!!.descriptionCategory != null) {
                        description = g.descriptionCategory
                        break
                    }
                }

                // The first category description is shown as a list header
                if (headerPending && !description.isNullOrBlank()) {
                    // A blank but non-empty description, such as "  ", matches neither branch, so
                    // an existing header stays and gets that blank text. Only null or empty text
                    // removes the header and re-arms headerPending.
                    headerPending = false
                    headerView = View.inflate(activity, R.layout.item_category_header, null) as TextView
                    boundData?.listView?.addHeaderView(headerView)
                    headerShown = true
                } else if (description.isNullOrEmpty()) {
                    boundData?.listView?.removeHeaderView(headerView)
                    headerView = null
                    headerPending = true
                    headerShown = false
                }

                // Runs on every load, so an already attached header picks up the latest
                // description; when no header exists this does nothing.
                headerView?.setText(HtmlUtils.fromHtml(description))

                // The empty text shows only when there are no articles and no matched categories.
                if ((news == null || news!!.isEmpty()) && newsCategories.isEmpty()) {
                    boundData?.emptyView?.textView?.setVisibility(View.VISIBLE)
                } else {
                    boundData?.emptyView?.textView?.setVisibility(View.INVISIBLE)
                }

                if (newsAdapter != null) {
                    // Categories are handed over before the articles, then the adapter is
                    // refreshed and notified.
                    newsAdapter!!.setGroups(newsGroups)
                    newsAdapter!!.setNews(news)
                    newsAdapter!!.refresh()
                }
                newsAdapter?.notifyDataSetChanged()
            }
        }
    }

    companion object
}
