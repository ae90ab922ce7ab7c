/*
 * Completes a refresh request for a ParticipantsFragment: both outcomes clear its pending task and
 * stop the swipe spinner, and success then reloads the data or redraws the list.
 */
package app.fragments

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient

class GroupRankingRefreshCallback (
    private val fragment: ParticipantsFragment) :
    ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        fragment.primaryTask = null
        fragment.binding?.swipeRefreshLayout?.isRefreshing = false
        // UI work is skipped once the fragment has no activity; a null result keeps the current
        // data and only redraws.
        if(fragment.getActivity()!= null) {
            if (result != null) {
                fragment.loadData()
            } else {
                fragment.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.primaryTask = null
        fragment.binding?.swipeRefreshLayout?.isRefreshing = false
    }
}
