/*
 * Handles the result of a wall refresh for WallFragment. Either outcome clears primaryTask and
 * stops the pull-to-refresh spinner. A non-null success reloads the data, and an error shows or
 * hides the empty text depending on the message count.
 */
package app.fragments

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient

internal class AgendaRefreshCallback(private val fragment: WallFragment) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        val jsonResult = result as JSONObject?
        fragment.primaryTask = null
        if (fragment.activity != null) {
            if (jsonResult != null) {
                val layoutManager = fragment.boundData?.recyclerView?.layoutManager as? LinearLayoutManager
                // scrollToTopPending is set only when item 0 is fully visible before the reload. A
                // user who has scrolled down to item 5 keeps their place after loadData.
                if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    fragment.scrollToTopPending = true
                }

                fragment.loadData()
            }
        }

        fragment.boundData?.refreshLayout?.isRefreshing = false
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.primaryTask = null
        if (fragment.activity != null) {
            fragment.boundData?.refreshLayout?.isRefreshing = false
            val emptyView = fragment.boundData?.emptyView?.emptyText as TextView?
            emptyView?.visibility = if (fragment.wallMessages.size == 0) 0 else 8
        }

    }
}
