/*
 * Handles the static page request result. Both paths clear the fragment's pending task and stop
 * the refresh spinner, but only while an activity is attached. Success then refreshes the content
 * only when the pages changed, and an error uses the error refresh.
 */
package app.fragments

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient

class StaticPageLoadCallback(private val fragment: StaticPageFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        fragment.primaryTask = null
        fragment.activity?.let {
            fragment.boundData?.swipeRefreshLayoutPage?.isRefreshing = false
            // Refresh only when the received pages differ from the current ones
            if (!result?.optJSONArray("static_pages")?.toString().equals("${fragment.subPages}", false)) {
                StaticPageFragment.refreshContent(fragment)
            }
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.primaryTask = null
        fragment.activity?.let {
            fragment.boundData?.swipeRefreshLayoutPage?.isRefreshing = false
            StaticPageFragment.refreshOnError(fragment)
        }
    }
}
