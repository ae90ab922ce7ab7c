/*
 * Loads a ranking of groups from the server and shows it, highest points first, in a
 * pull-to-refresh list. onCreateView inflates the binding, then onViewCreated attaches an empty
 * RankingAdapter and calls loadGroups, which the swipe gesture also calls. loadGroups enqueues the
 * request and keeps it in primaryTask. The response callback clears primaryTask, sorts the groups,
 * hands them to the adapter, shows the empty text only for an empty list and stops the refresh
 * spinner.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.account.ProfileResponseHandler
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.RankingAdapter
import app.base.BaseFragment
import app.binding.ConstraintListSwipeBinding
import org.json.JSONArray
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.mkonferencja.optometria.R

class GroupRankingFragment : BaseFragment<ConstraintListSwipeBinding>() {

    /** The same view binding as [boundData]. */
    private var _binding: ConstraintListSwipeBinding?
        get() = boundData
        set(value) {
            boundData = value
        }

    /**
     * Starts with an empty array and is only refilled by the success callback in loadGroups; stays
     * null until onViewCreated runs.
     */
    var groupAdapter: RankingAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        // Inflate the layout for this fragment
        _binding = ConstraintListSwipeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is shown empty until the first response arrives, so the view never waits on the
        // network.
        groupAdapter = RankingAdapter(JSONArray(), activity)
        _binding?.listView?.adapter = groupAdapter
        val emptyTextView = _binding?.emptyView?.text as TextView?
        emptyTextView?.setText(R.string.empty)
        val swipeLayout = _binding?.refreshLayout
        swipeLayout?.setColorSchemeColors(
            MKApp.instance!!.currentConferenceState?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        swipeLayout?.setOnRefreshListener { loadGroups() }
        loadGroups()
    }

    fun loadGroups() {
        // Posted to the layout rather than set directly, so the spinner is turned on even when
        // this runs during view setup.
        _binding?.refreshLayout?.post { _binding?.refreshLayout?.isRefreshing = true }
        val userManager = UserManager(activity)
        val request = userManager.buildGetRequest(MKApp.instance!!.getSessionManager().activityUrl +
                "/user-groups-ranking.json" +
                userManager.langQuery())
        request.enqueue(
            ProfileResponseHandler(userManager, object : ResultCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    val response = data as JSONObject?
                    primaryTask = null
                    // The fragment may have been detached while the request was running; then the
                    // result is dropped and no view is touched.
                    if (activity == null) {
                        return
                    }
                    var ranking = response?.optJSONArray("groups")
                    // Only a non-empty array is re-sorted; an empty one falls through unchanged.
                    if (ranking != null && ranking.length() > 0) {
                        val orderedRanking = JSONArray()
                        val items = arrayListOf<JSONObject>()
                        for (i in 0..<ranking.length()) {
                            items.add(ranking.optJSONObject(i))
                        }
                        // Sorts by "pnt" from highest to lowest, e.g. groups with 12 and 30 points
                        // end up as 30, 12; a group without "pnt" counts as 0 and goes after any
                        // group with a positive score.
                        items.sortWith { o1: JSONObject, o2: JSONObject ->
                            o2.optInt(
                                "pnt"
                            ) - o1.optInt("pnt")
                        }
                        for (item in items) {
                            orderedRanking.put(item)
                        }
                        ranking = orderedRanking
                    }
                    // A response without a "groups" array is shown as an empty list rather than
                    // leaving the previous rankings.
                    if (ranking == null) {
                        ranking = JSONArray()
                    }
                    groupAdapter?.rankings = (ranking)
                    groupAdapter?.notifyDataSetChanged()
                    // The empty text shows only while there is no group to list.
                    _binding?.emptyView?.text?.visibility = if ((ranking?.length() ?: 0) == 0) View.VISIBLE else View.GONE
                    _binding?.refreshLayout?.isRefreshing = false
                }

                // Failures keep whatever rankings are already shown and only stop the spinner.
                override fun onError(error: ApiClient.ApiResult) {
                    primaryTask = null
                    _binding?.refreshLayout?.isRefreshing = false
                }
            })
        )
        // Stored after enqueue; both callbacks reset it to null when the request finishes.
        primaryTask = request
    }

    companion object
}
