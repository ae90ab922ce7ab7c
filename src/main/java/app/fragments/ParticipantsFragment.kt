/*
 * Lists conference participants from the local group manager, filtered by search text and sorted
 * by default order or by points. startDbLoad runs the query on the IO dispatcher and then updates
 * the empty text and the SpeakerListAdapter on the calling scope. When participantsJson is set,
 * the query is limited to those ids, or in group mode excludes them. The search field and the sort
 * menu item change searchText and orderType and reload. onViewCreated and pull-to-refresh also
 * start a server refresh through GroupRankingRefreshCallback, kept in primaryTask.
 */
package app.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import app.adapters.SpeakerListAdapter
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.EventsListBinding
import app.handlers.ItemClickHandler
import app.model.UserProfile2
import app.nav.AppHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import pl.elnobex.mkonferencja.MKApp
import pl.mkonferencja.optometria.R

/**
 * A simple [Fragment] subclass.
 */
class ParticipantsFragment : BaseFragment<EventsListBinding>() {

    /** The same view binding as [boundData]. */
    private var _binding: EventsListBinding?
        get() = boundData
        set(value) {
            boundData = value
        }
    /**
     * 0 is the default order and 1 sorts by points; the value is saved under
     * "participantsOrderType".
     */
    var orderType: Int = 0
    @JvmField
    var adapter: SpeakerListAdapter? = null
    var participants: ArrayList<UserProfile2>? = null
    var searchText: String? = null
    /**
     * JSON array text set before the view is created; when non-null, queries use it instead of
     * searchParticipants and sorting by points is turned off.
     */
    var participantsJson: String? = null
    /**
     * Only read while participantsJson is set: true excludes the listed participants, false shows
     * only them.
     */
    var isGroupMode = false
    /**
     * If set before onViewCreated, it replaces the default ItemClickHandler.
     */
    var itemClickListener: AdapterView.OnItemClickListener? = null

    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val db =
                    MKApp.instance!!.groupManager
                // With participantsJson set, orderType is not used; e.g. outside group mode with
                // empty search, getParticipantsSorted is always called with 0.
                if (participantsJson != null) {
                    try {
                        val data = JSONArray(participantsJson)
                        participants = if (isGroupMode) {
                            if (TextUtils.isEmpty(searchText)) {
                                db.getParticipantsExcluding(data)
                            } else {
                                db.searchParticipantsExcluding(
                                    searchText,
                                    data
                                )
                            }
                        } else {
                            if (TextUtils.isEmpty(searchText)) {
                                db.getParticipantsSorted(data, 0)
                            } else {
                                db.searchParticipantsByIds(
                                    searchText,
                                    data
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    participants = db.searchParticipants(searchText, orderType)
                }
            }
            // Runs after withContext returns, back on the lifecycleScope dispatcher, so view and
            // adapter updates happen off the IO thread.
            if (activity != null) {
                val partList = participants
                val emptyTextView = _binding?.emptyView?.text as TextView?
                if (partList != null && partList.size == 0) {
                    emptyTextView?.visibility = View.VISIBLE
                } else {
                    emptyTextView?.visibility = View.GONE
                }
                // The same rule as in onViewCreated, so the adapter keeps the points display
                // consistent with the current mode.
                val sortByPointsAllowed: Boolean = (appConfig?.isModuleEnabled(106) == true &&
                        participantsJson == null &&
                        !isGroupMode)
                adapter?.setSpeakers(participants, sortByPointsAllowed)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Hides items added by other menus before adding this fragment's own.
        for (item in menu.children) item.isVisible = false
        inflater.inflate(R.menu.menu_participants, menu)
        val orderItem = menu.findItem(R.id.nav_order)
        if (orderItem != null) {
            // The order item is shown only while module 106 is enabled, matching when points
            // sorting is allowed.
            orderItem.isVisible = appConfig?.isModuleEnabled(106) == true
        }
        val searchItem = menu.findItem(R.id.nav_search)
        val searchAction = searchItem?.actionView as? SearchView
        searchAction?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each change of the query, including clearing it, reloads the list right away;
            // submitting does nothing extra.
            override fun onQueryTextChange(newText: String): Boolean {
                searchText = newText
                loadData()
                return true
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        // Inflate the layout for this fragment
        _binding = EventsListBinding.inflate(inflater, container)
        setHasOptionsMenu(true)
        return _binding?.root
    }

    /**
     * Switches between the two orders, tells the user which one is active and saves it; returning
     * false lets other handlers still see the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_order) {
            if (orderType == 0) {
                orderType = 1
                val msg = getString(R.string.users_sort_points)
                AppHelpers.showSnackbarColor(this, msg)
            } else {
                orderType = 0
                val msg = getString(R.string.users_sort_default)
                AppHelpers.showSnackbarColor(this, msg)
            }
            appConfig?.prefs?.storeInt("participantsOrderType", orderType)
            loadData()
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emptyTextView = _binding?.emptyView?.text as TextView?
        emptyTextView?.setText(R.string.empty_participant)
        val sortByPointsAllowedByPrefs =
            appConfig?.isModuleEnabled(106) == true
        val sortByPointsAllowed = sortByPointsAllowedByPrefs && participantsJson == null && !isGroupMode
        adapter = SpeakerListAdapter(activity, sortByPointsAllowed, ArrayList())
        _binding?.listView?.adapter = adapter
        if (itemClickListener == null) {
            _binding?.listView?.onItemClickListener = ItemClickHandler(this, 1)
        } else {
            _binding?.listView?.onItemClickListener = itemClickListener
        }
        // With no stored value, lists that allow points sorting start sorted by points (1) and
        // others by default order (0).
        orderType = appConfig?.prefs?.getStoredInt("participantsOrderType", if (sortByPointsAllowed) 1 else 0) ?: 0
        val swipeLayout = _binding?.refreshLayout
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(
                MKApp.instance!!.currentConferenceState?.accentColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
            // A refresh reloads from the local database and also asks the server for new data.
            swipeLayout.setOnRefreshListener {
                loadData()
                refreshFromServer()
            }
        }
        loadData()
        refreshFromServer()
    }

    /**
     * Turns the spinner on before the refresh starts; the stored task replaces any earlier
     * primaryTask.
     */
    fun refreshFromServer() {
        _binding?.refreshLayout?.post { _binding?.refreshLayout?.isRefreshing = true }
        primaryTask =
            appManager.execute(GroupRankingRefreshCallback(this))
    }

    companion object
}
