/*
 * Starts loading a static page. Logged-out users are stopped from opening group pages, and a
 * cached copy is shown first when one exists. It then shows the spinner and starts the network
 * fetch, whose task stays on the fragment until StaticPageLoadCallback clears it.
 */
package app.fragments

import app.account.UserManager
import app.nav.AppHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ConferenceSync

class StaticPageLoadCoroutine(private val fragment: StaticPageFragment, private val pageId: Int) {
    suspend fun run() {
        val sessionManager = UserManager(fragment.activity)
        // Stopping here means no cache check and no fetch, and the spinner is turned off.
        if (fragment.group && !sessionManager.isLoggedIn) {
            val binding = fragment.boundData
            binding?.swipeRefreshLayoutPage?.isRefreshing = false
            AppHelpers.showSnackbarColor(fragment, fragment.getString(R.string.alert_chat_must_be_login), null, null)
            return
        }
        // Ids of zero or below return silently, without showing the spinner or fetching.
        if (pageId <= 0) return
        withContext(Dispatchers.IO) {
            StaticPageCacheCheckCoroutine(fragment, pageId).run()
        }
        // The spinner is turned on through post, so the change is queued on the view's message
        // queue rather than applied at once.
        fragment.boundData?.swipeRefreshLayoutPage?.post { fragment.boundData?.swipeRefreshLayoutPage?.isRefreshing = true }
        fragment.primaryTask = ConferenceSync(fragment.activity).fetchStaticPage(pageId, fragment.group, fragment.pages, StaticPageLoadCallback(fragment))
    }
}
