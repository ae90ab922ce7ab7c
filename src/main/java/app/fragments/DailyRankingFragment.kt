/*
 * Shows the daily ranking list. When the view is created, and again on each pull-to-refresh, it
 * requests the daily ranking JSON from the session's activity URL. It passes the response's
 * ranking items array to RankingDailyLoader inside lifecycleScope and clears the refresh spinner
 * on success or error. The pending call is kept in primaryTask from enqueue until a response comes
 * back.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.adapters.SpeakerListAdapter
import app.base.BaseFragment
import app.binding.ConstraintSwipeListBinding
import app.model.UserProfile2
import app.account.ResultCallback
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.GroupResponseHandler

class DailyRankingFragment : BaseFragment<ConstraintSwipeListBinding>() {

    var adapter: SpeakerListAdapter? = null
    var items: ArrayList<UserProfile2>? = null

    companion object


    fun loadRanking() {
        // Turning the spinner on is queued with post, so it runs on the view's message queue
        // rather than at once.
        binding?.refreshLayout?.post { binding?.refreshLayout?.isRefreshing = true }

        // The URL is activityUrl plus "/ranking/daily.json" plus the language query;
        // MKApp.instance must already be set or this throws.
        val call = manager.buildGetRequest(MKApp.instance!!.getSessionManager().activityUrl + "/ranking/daily.json" + manager.buildLangQuery())
        call.enqueue(
                GroupResponseHandler(manager, object : ResultCallback<JSONObject> {

                    override fun onSuccess(response: JSONObject?) {
                        // primaryTask is reset on both outcomes, so it holds the call only while
                        // that call is pending.
                        primaryTask = null

                        // With no activity attached, the response is dropped and the spinner is
                        // left as it is.
                        if (activity != null) {
                            // If the "ranking" object or its "items" array is missing, the loader
                            // is skipped without error.
                            response?.optJSONObject("ranking")?.optJSONArray("items")?.let { jArray ->
                                lifecycleScope.launch {
                                    RankingDailyLoader(this@DailyRankingFragment, jArray)
                                }
                            }
                            // This runs whether or not an items array was found.
                            binding?.refreshLayout?.isRefreshing = false
                        }
                    }

                    override fun onError(error: ApiClient.ApiResult) {
                        primaryTask = null
                        binding?.refreshLayout?.isRefreshing = false
                    }
                })
        )
        // The call is stored after enqueue; the callback sets it back to null when a response
        // arrives.
        primaryTask = call
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_daily_ranking, container, false)
        // create ViewBinding from view
        binding = ConstraintSwipeListBinding.bind(view)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts with an empty list, so the list view has an adapter before the first
        // response.
        adapter = SpeakerListAdapter(activity, true, ArrayList<UserProfile2>())
        binding?.listView?.adapter = adapter

        (binding?.emptyView?.text as TextView?)?.setText(R.string.empty)
        // The spinner colour is the current conference's accent colour, or the accent2 resource
        // when there is no conference state.
        binding?.refreshLayout?.setColorSchemeColors(MKApp.instance!!.currentConferenceState?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        binding?.refreshLayout?.setOnRefreshListener {
            loadRanking()
        }

        // The first load runs on view creation; later loads come from pull-to-refresh.
        loadRanking()
    }
}
