/*
 * Ends a ranking refresh. Either way it clears the fragment's primaryTask and stops the refresh
 * spinner. On success it first reloads the data, but only while the fragment is still attached to
 * an activity.
 */
package app.fragments

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient

class RankingRefreshCallback(private val fragment: RankingGeneralFragment) : ResultCallback<Any> {

    override fun onSuccess(result: Any?) {
        val json = result as JSONObject
        fragment.primaryTask = null
        fragment.activity?.let {
            fragment.loadData()
            fragment.binding?.refreshLayout?.isRefreshing = false
        }
    }

    override fun onError(result: ApiClient.ApiResult) {
        fragment.primaryTask = null
        fragment.binding?.refreshLayout?.isRefreshing = false
    }
}
