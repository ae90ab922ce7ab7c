/*
 * Shows the user's surveys in a pull-to-refresh list, fetching them from the server and then
 * reading them back from local storage into the adapter. onCreateView builds the view binding by
 * hand, and onViewCreated wires up the list, its click handling, the refresh gesture, a local
 * broadcast receiver, the role-dependent results button and the theme colour. The on-screen list
 * is filled by startDbLoad, and loadSurveys only fetches; a successful fetch calls refreshData so
 * the list is rebuilt. The isLoading flag and primaryTask are shared between loadSurveys and its
 * callbacks, so only one request runs at a time.
 */
package app.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.adapters.SurveyAdapter
import callbacks.TargetCallback
import app.account.ResultCallback
import app.account.UserManager
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.FragmentSurveyBinding
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ResultContract
import androidx.recyclerview.widget.DividerItemDecoration
import pl.mkonferencja.optometria.databinding.EmptyViewBinding
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import app.model.Course
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DataRequest

class SurveyFragment : BaseFragment<FragmentSurveyBinding>() {

    /** The same view binding as [boundData]. */
    private var bind: FragmentSurveyBinding?
        get() = boundData
        set(value) {
            boundData = value
        }
    
    /** Read by SurveyAdapter's holders (through the listener's target) on a tap. */
    @JvmField
    var adapter: SurveyAdapter? = null
    /**
     * Read by startDbLoad: when selectedIds is null or empty, every survey is loaded and
     * filterRole is ignored.
     */
    var selectedIds: List<Int>? = null
    var filterRole: String? = null

    /**
     * Set by loadSurveys and cleared in both callbacks, so a swipe, broadcast or activity result
     * that comes during a running request starts no second one.
     */
    private var isLoading = false

    /**
     * Registered for "survey.PUBLISH" local broadcasts in onViewCreated and unregistered in
     * onDestroyView; each broadcast triggers a server reload.
     */
    private val surveyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadSurveys()
        }
    }

    /** Read by SurveyAdapter's holders (through the listener's target) on a tap. */
    @JvmField
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Requests data for the user's groups; the list itself is redrawn only through refreshData
     * after a non-null success.
     */
    private fun loadSurveys() {
        if (isLoading) return
        isLoading = true

        // The change is posted to the view's message queue rather than made at once, so the
        // spinner is switched on from a later turn of the main loop.
        bind?.swipeRefreshLayout?.post { bind?.swipeRefreshLayout?.isRefreshing = true }

        val client = DataRequest(activity)
        val surveyIds = UserManager.getUserGroupsArray()

        primaryTask = client.execute(surveyIds, object : ResultCallback<JSONObject> {
            override fun onSuccess(res: JSONObject?) {
                isLoading = false
                primaryTask = null
                // If the fragment is no longer attached when the reply arrives, nothing is
                // refreshed and the spinner is left alone; a null reply stops the spinner without
                // reloading.
                if (activity != null) {
                    if (res != null) {
                        refreshData()
                    }
                    bind?.swipeRefreshLayout?.isRefreshing = false
                }
            }

            override fun onError(res: ApiClient.ApiResult) {
                isLoading = false
                primaryTask = null
                // Clearing the flag here lets a later swipe retry after a failure.
                bind?.swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_survey, container, false)

        // missingId always names the next view to look up, so the exception reports the first one
        // absent; for example, with buttonResults and empty found but no list, it names
        // recyclerViewSurveys.
        var missingId = R.id.buttonResults
        val buttonResults = view.findViewById<MaterialButton>(R.id.buttonResults)
        if (buttonResults != null) {
            missingId = R.id.empty
            val empty = view.findViewById<TextView>(R.id.empty)
            if (empty != null) {
                missingId = R.id.recyclerViewSurveys
                val recyclerViewSurveys = view.findViewById<RecyclerView>(R.id.recyclerViewSurveys)
                if (recyclerViewSurveys != null) {
                    missingId = R.id.swipeRefreshLayout
                    val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    if (swipeRefreshLayout != null) {
                        // The same TextView is passed twice, as both the root and the emptyView of
                        // the empty-state binding.
                        bind = FragmentSurveyBinding(
                            view as RelativeLayout,
                            buttonResults,
                            EmptyViewBinding(
                                empty,
                                empty
                            ),
                            recyclerViewSurveys,
                            swipeRefreshLayout
                        )

                        return view
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding cleared, the null-safe bind calls in late network or database callbacks
        // do nothing.
        bind = null
        LocalBroadcastHelper.getInstance(requireActivity()).unregisterReceiver(surveyReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bind?.recyclerViewSurveys?.setHasFixedSize(true)
        bind?.recyclerViewSurveys?.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        
        val layoutManager = LinearLayoutManager(context)
        bind?.recyclerViewSurveys?.setLayoutManager(layoutManager)
        
        // The lambda reads resultLauncher when an item is tapped, not when it is created, so it
        // sees the launcher assigned further down in this method.
        // The listener carries this fragment as its target: a row tap finds the fragment's
        // adapter and launcher through it.
        adapter = SurveyAdapter(ArrayList(), object : TargetCallback(this, 0), SurveyAdapter.SurveyClickListener {
            override fun onSurveyClick(item: Course?) {
                HandleFeedback.show(item, requireActivity(), resultLauncher)
            }
        })
        bind?.recyclerViewSurveys?.adapter = adapter
        
        bind?.swipeRefreshLayout?.setOnRefreshListener { loadSurveys() }

        // Stored surveys are shown first; the server fetch that follows calls refreshData again on
        // success.
        refreshData()
        loadSurveys()

        LocalBroadcastHelper.getInstance(requireActivity()).registerReceiver(
            surveyReceiver,
            IntentFilter("survey.PUBLISH")
        )

        val role = UserManager.getUserField("role")
        
        // The results button is shown and wired only for the speaker role or an admin; otherwise
        // its visibility stays as the layout sets it.
        if (TextUtils.equals(role, "ROLE_SPEAKER") || UserManager.isAdminUser()) {
            bind?.buttonResults?.visibility = View.VISIBLE
            bind?.buttonResults?.setOnClickListener { v ->
                SurveyResultsActivity.launchSurveyResults(v.context)
            }
        }

        val colorMap = getAppConfig()
        if (colorMap != null) {
            bind?.swipeRefreshLayout?.setColorSchemeColors(colorMap.accentColor)
            bind?.buttonResults?.let { app.util.ButtonUtils.setBackgroundTint(it, colorMap.accentColor) }
        }
        // An OK result from a survey screen started through this launcher reloads the surveys from
        // the server.
        resultLauncher = registerForActivityResult(ResultContract()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadSurveys()
            }
        }
    }

    /** Reloads the surveys from the database: the same as [loadData]. */
    fun refreshData() = loadData()

    /**
     * Reads the surveys on the IO dispatcher, then back on the lifecycle scope's thread toggles
     * the empty view and replaces the adapter's items.
     */
    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            // Starts as an empty list, but getSurveys may replace it with null, which is handled
            // below.
            var result: ArrayList<Course>? = arrayListOf()
            
            withContext(Dispatchers.IO) {
                val ids = selectedIds
                val requestKey = MKApp.instance!!.groupManager

                // No selection (or an empty one) loads every survey
                result = if (ids == null || ids.isEmpty()) {
                    requestKey.getSurveys(null, null)
                } else {
                    requestKey.getSurveys(ids, filterRole)
                }
            }

            val updatedData = result
            val target = bind?.empty?.emptyView
            
            // A null or empty result shows the empty view and a non-empty one hides it; the
            // adapter still receives the value either way.
            if (updatedData == null || updatedData.isEmpty()) {
                target?.setVisibility(View.VISIBLE)
            } else {
                target?.setVisibility(View.GONE)
            }

            adapter?.let {
                it.items = updatedData
                // The whole list is replaced, so every row is redrawn.
                it.notifyDataSetChanged()
            }
        }
    }

    companion object
}
